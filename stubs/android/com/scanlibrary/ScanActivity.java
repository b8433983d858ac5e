// Stand-in for ScanLibrary, which no registry serves: its crop-and-filter screen is replaced by a
// preview of the image as given, whose Done saves it as the scan.
package com.scanlibrary;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes the image's Uri as "SELECTED_BITMAP" and a name as "File_name"; Done writes the scan to
 * the app's external pictures folder and returns its Uri as "scannedResult" and its path as
 * "FinalPath".
 */
public class ScanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = Uri.parse(getIntent().getStringExtra("SELECTED_BITMAP"));
        String name = getIntent().getStringExtra("File_name");
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(v -> scan(source, name));
        ImageView preview = new ImageView(this);
        preview.setImageURI(source);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(preview);
        setContentView(layout);
    }

    private void scan(Uri source, String name) {
        File scanned = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + "_scan.jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(scanned)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Toast.makeText(this, "Scan failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("scannedResult", Uri.fromFile(scanned));
        result.putExtra("FinalPath", scanned.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
