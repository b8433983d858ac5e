package com.valronor.app;

/**
 * One expense row: its category, amount, whether GST/HST tax was paid and its fund currency, each
 * kept as the text the form showed.
 */
public class Expense {
    private String expense_category;
    private String expense_amount;
    private String tax_paid;
    private String expense_fund;

    public String getExpense_category() {
        return expense_category;
    }

    public void setExpense_category(String expense_category) {
        this.expense_category = expense_category;
    }

    public String getExpense_amount() {
        return expense_amount;
    }

    public void setExpense_amount(String expense_amount) {
        this.expense_amount = expense_amount;
    }

    public String getTax_paid() {
        return tax_paid;
    }

    public void setTax_paid(String tax_paid) {
        this.tax_paid = tax_paid;
    }

    public String getExpense_fund() {
        return expense_fund;
    }

    public void setExpense_fund(String expense_fund) {
        this.expense_fund = expense_fund;
    }
}
