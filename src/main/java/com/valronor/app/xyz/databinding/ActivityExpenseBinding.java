/*
 * Holds the views of activity_expense, each found once in the constructor when
 * DataBinderMapperImpl builds the binding.
 */
package com.valronor.app.xyz.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;

import com.valronor.app.R;

/**
 * The views of activity_expense, found by id.
 */
public class ActivityExpenseBinding extends LayoutBinding {
    /**
     * Each field's declared type is the cast applied to findViewById, so the view at that id must
     * be that type or a subclass, or construction throws ClassCastException.
     */
    public final Spinner noOfExpense;
    public final Spinner paidTax;
    public final Spinner fundCurrency;
    public final EditText ceExpenseAmount;
    public final Button btnAdd;
    public final Button imgBack;

    public ActivityExpenseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        noOfExpense = root.findViewById(R.id.no_of_expense);
        paidTax = root.findViewById(R.id.paid_tax);
        fundCurrency = root.findViewById(R.id.fund_currency);
        ceExpenseAmount = root.findViewById(R.id.ce_expense_amount);
        btnAdd = root.findViewById(R.id.btn_add);
        imgBack = root.findViewById(R.id.img_back);
        // Runs after every lookup and tags the root with this binding.
        setRootTag(root);
    }
}
