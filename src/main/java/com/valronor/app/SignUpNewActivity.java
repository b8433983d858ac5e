package com.valronor.app;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The other owner of an ImageAdapter: it keeps its own list of image Uris, from which the
 * adapter's close icon removes.
 */
public class SignUpNewActivity extends AppCompatActivity {
    ArrayList<Uri> fileList = new ArrayList<>();

    public void removeItemImage(int position) {
        fileList.remove(position);
    }
}
