/*
 * Shows the given strings in a ListView inside a plain dialog and reports the tapped row's index,
 * which is also its index in values.
 */
package com.valronor.app.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

/**
 * Lists the given values; a tap on one hands its index to the callback.
 */
public class YearsDialog extends Dialog {

    public interface Callback {
        void onValue(YearsDialog dialog, int index);
    }

    public YearsDialog(Context context, List<String> values, Callback callback) {
        super(context);
        setTitle("Select year");
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, values));
        // The dialog stays open after a tap; the callback receives it so that it can dismiss it.
        listView.setOnItemClickListener((parent, view, position, id) -> callback.onValue(this, position));
        // When the current year's text is absent, indexOf gives -1, and Math.max starts the list
        // at its first row.
        int current = values.indexOf(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));
        listView.setSelection(Math.max(current, 0));
        setContentView(listView);
    }
}
