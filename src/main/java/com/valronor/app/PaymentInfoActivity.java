package com.valronor.app;

import android.os.Bundle;

/**
 * Pay-as-you-go: PayNowActivity's form with the monthly bookkeeping fee chosen and the month sent
 * with "monthString" on its month button.
 */
public class PaymentInfoActivity extends PayNowActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.spinnerPayNow.setSelection(2);
        binding.btnDate2.setText(getIntent().getStringExtra("monthString"));
    }
}
