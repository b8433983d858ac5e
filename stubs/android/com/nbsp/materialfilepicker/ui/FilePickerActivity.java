// Stand-in for the material file picker of com.nbsp, which no registry serves: the members that
// this app calls, written from its callers.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists a folder of external storage: its folders, then the files whose names match the filter,
 * hidden ones only when asked. A folder opens, back goes up, and a file is the result.
 */
public class FilePickerActivity extends Activity {
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_SHOW_HIDDEN = "arg_show_hidden";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private final File root = Environment.getExternalStorageDirectory();
    private final List<File> entries = new ArrayList<>();
    private Pattern filter;
    private boolean showHidden;
    private File folder;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pattern = getIntent().getStringExtra(ARG_FILTER);
        filter = Pattern.compile(pattern == null ? ".*" : pattern);
        showHidden = getIntent().getBooleanExtra(ARG_SHOW_HIDDEN, false);
        listView = new ListView(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                open(file);
            } else {
                setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, file.getPath()));
                finish();
            }
        });
        setContentView(listView);
        open(root);
    }

    private void open(File dir) {
        folder = dir;
        setTitle(dir.getPath());
        File[] files = dir.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        entries.clear();
        List<String> names = new ArrayList<>();
        for (File file : files) {
            if ((showHidden || !file.isHidden())
                    && (file.isDirectory() || filter.matcher(file.getName()).matches())) {
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onBackPressed() {
        if (folder.equals(root)) {
            super.onBackPressed();
        } else {
            open(folder.getParentFile());
        }
    }
}
