/*
 * Fills five text fields from stored values, pairing KEYS[i] with FIELDS[i]. On Save it writes
 * each field back under the same key and then closes.
 */
package com.valronor.app;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Edits the stored values that the other screens read; Save stores them and closes.
 */
public class SettingActivity extends AppCompatActivity {
    private static final String[] KEYS = {"first_name", "last_name", "email_address", "phone_number", "company_name"};
    private static final int[] FIELDS = {R.id.first_name, R.id.last_name, R.id.email_address, R.id.phone_number, R.id.company_name};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // A key never stored yields null, which leaves its field empty.
        for (int i = 0; i < KEYS.length; i++) {
            ((EditText) findViewById(FIELDS[i])).setText(Preference.getString(KEYS[i], null));
        }
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            for (int i = 0; i < KEYS.length; i++) {
                // Text is stored as typed, so an emptied field overwrites the earlier value with
                // an empty string.
                Preference.putString(KEYS[i], ((EditText) findViewById(FIELDS[i])).getText().toString());
            }
            finish();
        });
    }
}
