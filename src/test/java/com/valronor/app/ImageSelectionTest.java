package com.valronor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {

    private ImageSelection launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ImageSelection.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImageSelection.class, intent).setup().get();
    }

    @Test
    public void startShowsTheFormAndTheHelpDialog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Preference.putString("company_name", "Acme Haulage");
        ImageSelection activity = launch();
        assertEquals("Acme Haulage", ((EditText) activity.findViewById(R.id.edtMessage)).getText().toString());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.monthSpinner)).getSelectedItemPosition());
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals("Help", shadowTitle(help));
    }

    private static String shadowTitle(AlertDialog dialog) {
        return String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getTitle());
    }
}
