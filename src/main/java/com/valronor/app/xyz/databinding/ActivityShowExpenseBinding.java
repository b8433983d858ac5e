/*
 * Holds the views of activity_show_expense, found once when DataBinderMapperImpl builds the
 * binding: the expense RecyclerView, a month spinner, three buttons, two text views and two
 * containers.
 */
package com.valronor.app.xyz.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.app.R;

/**
 * The views of activity_show_expense, found by id.
 */
public class ActivityShowExpenseBinding extends LayoutBinding {
    public final RecyclerView rcExpenseList;
    public final Spinner monthSpinner;
    /**
     * floatAdd, imgBack and btnSubmit are typed Button, so the views at these ids must be Buttons
     * or subclasses, else construction throws ClassCastException.
     */
    public final Button floatAdd;
    public final Button imgBack;
    public final TextView txtTotalAmountIncome;
    public final TextView txtfunds;
    public final Button btnSubmit;
    public final LinearLayout llNoData;
    public final RelativeLayout rlMainShow;

    public ActivityShowExpenseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        rcExpenseList = root.findViewById(R.id.rc_expense_list);
        monthSpinner = root.findViewById(R.id.monthSpinner);
        floatAdd = root.findViewById(R.id.float_add);
        imgBack = root.findViewById(R.id.img_back);
        txtTotalAmountIncome = root.findViewById(R.id.txt_total_amount_income);
        txtfunds = root.findViewById(R.id.txtfunds);
        btnSubmit = root.findViewById(R.id.btn_submit);
        llNoData = root.findViewById(R.id.ll_no_data);
        rlMainShow = root.findViewById(R.id.rl_main_show);
        // Tagging after the lookups lets the root be matched back to this binding.
        setRootTag(root);
    }
}
