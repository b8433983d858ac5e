package com.valronor.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values (company, email, names, payment state), set up by App.
 */
public class Preference {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("truckers", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
