/*
 * Subclasses call requestAppPermissions and get onPermissionsGranted with the same request code.
 * It comes at once when nothing is missing, or after the system answers in
 * onRequestPermissionsResult. The message id is kept between the two calls, so a refusal toast
 * belongs to the latest request.
 */
package com.valronor.app;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions that are not granted yet and calls onPermissionsGranted once all are;
 * a refusal shows the given message instead.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {
    private int messageId;

    public abstract void onPermissionsGranted(int requestCode);

    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        messageId = stringId;
        List<String> missing = new ArrayList<>();
        // A permission listed twice is asked for only once.
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    && !missing.contains(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onPermissionsGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as refused, and a single denial among several, as in {0,
        // -1}, also clears granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            // requestCode is not checked, so a refusal of any request shows the stored message.
            Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
        }
    }
}
