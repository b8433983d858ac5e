/*
 * Holds the views of activity_pay_now, found once when DataBinderMapperImpl builds the binding.
 * Besides the shared contact fields, the form has three section layouts, three CreditCardInput
 * fields, and numbered date and submit buttons. PaymentInfoActivity reaches this binding through
 * PayNowActivity: it selects spinnerPayNow position 2 and writes the month onto btnDate2.
 */
package com.valronor.app.xyz.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;

import com.tenbis.support.views.CreditCardInput;
import com.valronor.app.R;

/**
 * The views of activity_pay_now, found by id: the shared form and one section for each fee type.
 */
public class ActivityPayNowBinding extends LayoutBinding {
    public final EditText edtMessage;
    public final EditText edtEmail;
    public final EditText edtPhNo;
    public final EditText edtYear;
    public final Spinner spinnerPayNow;
    /**
     * The three section containers are typed LinearLayout, so each view at these ids must be a
     * LinearLayout or a subclass, else the constructor throws ClassCastException.
     */
    public final LinearLayout llFirstMonth;
    public final LinearLayout llMonthly;
    public final LinearLayout llCatchup;
    /**
     * Three separate card inputs, each looked up from its own id, so text entered in one is not
     * seen through the others.
     */
    public final CreditCardInput firstMonthPaynowCard;
    public final CreditCardInput monthlyPaynowCard;
    public final CreditCardInput payNowScreenCreditCardInput;
    public final Button btnDate1;
    public final Button btnDate2;
    public final Button btnDate3;
    public final Button btnSubmit1;
    public final Button btnSubmit2;
    public final Button btnSubmit3;
    public final EditText paymentAmountEdtTxt;
    public final EditText catchPaymentAmountEdtTxt;

    public ActivityPayNowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        edtMessage = root.findViewById(R.id.edtMessage);
        edtEmail = root.findViewById(R.id.edt_email);
        edtPhNo = root.findViewById(R.id.edt_ph_no);
        edtYear = root.findViewById(R.id.edt_year);
        spinnerPayNow = root.findViewById(R.id.spinner_pay_now);
        llFirstMonth = root.findViewById(R.id.ll_first_month);
        llMonthly = root.findViewById(R.id.ll_monthly);
        llCatchup = root.findViewById(R.id.ll_catchup);
        firstMonthPaynowCard = root.findViewById(R.id.first_month_paynow_card);
        monthlyPaynowCard = root.findViewById(R.id.monthly_paynow_card);
        payNowScreenCreditCardInput = root.findViewById(R.id.pay_now_screen_credit_card_input);
        btnDate1 = root.findViewById(R.id.btn_date1);
        btnDate2 = root.findViewById(R.id.btn_date2);
        btnDate3 = root.findViewById(R.id.btn_date3);
        btnSubmit1 = root.findViewById(R.id.btn_submit1);
        btnSubmit2 = root.findViewById(R.id.btn_submit2);
        btnSubmit3 = root.findViewById(R.id.btn_submit3);
        paymentAmountEdtTxt = root.findViewById(R.id.payment_amount_edt_txt);
        catchPaymentAmountEdtTxt = root.findViewById(R.id.catch_payment_amount_edt_txt);
        // Tagging comes last, after every field is set, so the root is marked only with a fully
        // built binding.
        setRootTag(root);
    }
}
