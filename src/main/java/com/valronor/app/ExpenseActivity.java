/*
 * Screen for entering one expense, with an amount field and three spinners for category, whether
 * GST/HST tax was paid, and fund currency. Each spinner's first entry is a "Choose" prompt that
 * validate treats as no selection. When Add is pressed and validate passes, the entries become an
 * Expense appended to the shared Utils.expenseArrayList. The activity then finishes with RESULT_OK
 * and an "isExpense" extra set to true, so the caller reads the new record from that list rather
 * than from the result. Back, whether from the system or the back image, just finishes without
 * setting a result.
 */
package com.valronor.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.valronor.app.xyz.databinding.ActivityExpenseBinding;

import java.util.ArrayList;
import java.util.List;

public class ExpenseActivity extends AppCompatActivity {
    ActivityExpenseBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_expense);
        // Index 0 is the prompt, and validate rejects position 0, so any entry added here must
        // stay after it. The chosen entry's text is saved as the expense category exactly as
        // written, including any leading spaces.
        List<String> spinner_list = new ArrayList<String>();
        {
            spinner_list.add(" - - Choose - -");
            spinner_list.add("Accounting/Legal and Consulting");
            spinner_list.add(" Bank Charges and Interest");
            spinner_list.add("Broker Service Fees");
            spinner_list.add("Business and Office Supplies");
            spinner_list.add("Business Cell/Office Phone/Phone Cards");
            spinner_list.add("Cash Exp/Lumper/Casual Labor");
            spinner_list.add("Delivery and Administration");
            spinner_list.add("Driver Service/Sub-Contract");
            spinner_list.add("Driver Training / Drivers License/CDL");
            spinner_list.add("Drivers Payroll and Payroll Tax");
            spinner_list.add("Fax/Internet and Computer Services");
            spinner_list.add("Fuel and HVUT Tax");
            spinner_list.add("Fuel Tax Service Fees");
            spinner_list.add("Home Office Expense");
            spinner_list.add("Home Phone");
            spinner_list.add("Utilities");
            spinner_list.add("Insurance");
            spinner_list.add("Repairs and Maintenance");
            spinner_list.add("Property Tax");
            spinner_list.add("Miscellaneous");
            spinner_list.add("Insurance/Business/WSIB");
            spinner_list.add("Licenses and Permits");
            spinner_list.add("Management & Support Fees");
            spinner_list.add("Meals and Entertainment");
            spinner_list.add("Miscellaneous Expenses");
            spinner_list.add("Motels and Lodging");
            spinner_list.add("Postage and Courier");
            spinner_list.add("Support Transportation Expense");
            spinner_list.add("Fuel");
            spinner_list.add("Lease Payments");
            spinner_list.add("Repairs and Maintenance");
            spinner_list.add("Insurance and License");
            spinner_list.add("Parts and Supplies");
            spinner_list.add("Tires and Repairs");
            spinner_list.add("Tolls/Weight/Scales");
            spinner_list.add("Travel - Taxi/Air");
            spinner_list.add("Truck Fuel - Diesel");
            spinner_list.add("Truck Insurance");
            spinner_list.add("Truck Parking");
            spinner_list.add("Truck Parts and Supplies");
            spinner_list.add("Truck Repair and Maintenance");
            spinner_list.add("Truck Stop Misc and Showers");
            spinner_list.add("Truck Wash");
            spinner_list.add("Truck/Trailer and Equipment Leasing");
            spinner_list.add("Work Wear and Incidentals");
            spinner_list.add("Bank Loan");
            spinner_list.add("Bank Loan Payments");
            spinner_list.add("Finance Company Loans");
            spinner_list.add("Truck Payments");
            spinner_list.add("Computer Purchase");
            spinner_list.add("Owner/Manager Advances");
            spinner_list.add("Owners Drawings");
            spinner_list.add("Holdback Deposit");
            spinner_list.add("Holdback Refunded");
            spinner_list.add("Fuel Surcharge");



        }
        // spinner_item_black lays out the closed spinner, and spinner_drop_item lays out each row
        // of the open list.
        ArrayAdapter<String> data_adapter = new ArrayAdapter<String>(this, R.layout.spinner_item_black, spinner_list);
        // Drop down layout style
        data_adapter.setDropDownViewResource(R.layout.spinner_drop_item);
        // attaching data adapter to spinner
        binding.noOfExpense.setAdapter(data_adapter);


        // Tax-paid choices. The chosen text, "Yes" or "No", is saved as tax_paid, and the list
        // adapter shows it after "GST/HST Tax Paid : ".
        List<String> spinner_list_new = new ArrayList<String>();
        {
            spinner_list_new.add("-- Choose --");
            spinner_list_new.add("Yes");
            spinner_list_new.add("No");
        }
        ArrayAdapter<String> data_adapterTax = new ArrayAdapter<String>(this, R.layout.spinner_item_black, spinner_list_new);
        // Drop down layout style
        data_adapterTax.setDropDownViewResource(R.layout.spinner_drop_item);
        // attaching data adapter to spinner
        binding.paidTax.setAdapter(data_adapterTax);

        // Fund currency choices. "Canadian" or "US" is saved as expense_fund.
        List<String> spinner_list_tax = new ArrayList<String>();
        {
            spinner_list_tax.add("-- Choose --");
            spinner_list_tax.add("Canadian");
            spinner_list_tax.add("US");
        }
        ArrayAdapter<String> data_adapterTaxFund = new ArrayAdapter<String>(this, R.layout.spinner_item_black, spinner_list_tax);
        // Drop down layout style
        data_adapterTaxFund.setDropDownViewResource(R.layout.spinner_drop_item);
        // attaching data adapter to spinner
        binding.fundCurrency.setAdapter(data_adapterTaxFund);

        binding.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {

                    // String.valueOf turns each selected spinner item into its text. validate has
                    // already ruled out the prompt at position 0 for all three spinners.
                    Expense expense = new Expense();
                    expense.setExpense_category(String.valueOf(binding.noOfExpense.getSelectedItem()));
                    expense.setExpense_amount(binding.ceExpenseAmount.getText().toString());
                    expense.setExpense_fund(String.valueOf(binding.fundCurrency.getSelectedItem()));
                    expense.setTax_paid(String.valueOf(binding.paidTax.getSelectedItem()));
                    // The record is handed over through this static list, not through the result
                    // intent, which carries only the flag.
                    Utils.expenseArrayList.add(expense);
                    // The starting intent is reused as the result, so the caller gets back its own
                    // extras plus "isExpense".
                    Intent intent = getIntent();
                    intent.putExtra("isExpense",true);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Finishes without calling setResult, so the caller sees the default canceled result and
     * Utils.expenseArrayList gains nothing.
     */
    @Override
    public void onBackPressed(){
        finish();
    }

    /**
     * Checks run in order, and the first failure shows its toast and returns false. The amount
     * text is checked for empty first, then each spinner, then that it is a number, then its value.
     */
    private boolean validate(){
        if (Utils.isEmpty(binding.ceExpenseAmount.getText().toString())){
            Toast.makeText(this, "Please enter expense amount", Toast.LENGTH_SHORT).show();
            return false;
        }else if (binding.noOfExpense.getSelectedItemPosition() == 0){
            Toast.makeText(this, "Please choose expense", Toast.LENGTH_SHORT).show();
            return false;
        }else if (binding.paidTax.getSelectedItemPosition() == 0){
            Toast.makeText(this, "Please choose GST/HST tax paid", Toast.LENGTH_SHORT).show();
            return false;
        }else if (binding.fundCurrency.getSelectedItemPosition() == 0){
            Toast.makeText(this, "Please choose fund currency", Toast.LENGTH_SHORT).show();
            return false;
        }else if (!Utils.isNumber(binding.ceExpenseAmount.getText().toString())){
            // Text that Utils.isNumber rejects gets the same message as empty text.
            Toast.makeText(this, "Please enter expense amount", Toast.LENGTH_SHORT).show();
            return false;
        }else if(binding.ceExpenseAmount.getText().toString().length() > 0 &&
                (Double.parseDouble(binding.ceExpenseAmount.getText().toString()) <= 0)){
            // Reached when the parsed amount is zero or below, such as "0" or "0.00". A value like
            // "0.01" passes.
            Toast.makeText(getApplicationContext(), "Amount cannot be 0", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
