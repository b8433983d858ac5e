// Stand-in for the month-year picker of com.github.dewinjm, which no registry serves: the members
// that this app calls, written from its callers.
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * A month picker and a year picker; OK hands the pair to the listener. The ranged form keeps both
 * between its minimum and maximum dates.
 */
public class MonthYearPickerDialogFragment extends DialogFragment {
    private MonthYearPickerDialog.OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int month, int year, String title) {
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(2100, Calendar.DECEMBER, 31);
        return getInstance(month, year, min.getTimeInMillis(), max.getTimeInMillis(), title);
    }

    public static MonthYearPickerDialogFragment getInstance(int month, int year, long minDate, long maxDate, String title) {
        Bundle args = new Bundle();
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minDate", minDate);
        args.putLong("maxDate", maxDate);
        args.putString("title", title);
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(args.getLong("minDate"));
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(args.getLong("maxDate"));
        NumberPicker monthPicker = new NumberPicker(requireContext());
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(new DateFormatSymbols().getMonths());
        NumberPicker yearPicker = new NumberPicker(requireContext());
        yearPicker.setMinValue(min.get(Calendar.YEAR));
        yearPicker.setMaxValue(max.get(Calendar.YEAR));
        yearPicker.setValue(args.getInt("year"));
        NumberPicker.OnValueChangeListener limits = (picker, oldValue, newValue) -> {
            int year = yearPicker.getValue();
            int month = monthPicker.getValue();
            int first = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) : 0;
            int last = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) : 11;
            monthPicker.setValue(Math.min(Math.max(month, first), last));
        };
        monthPicker.setValue(args.getInt("month"));
        limits.onValueChange(yearPicker, 0, 0);
        monthPicker.setOnValueChangedListener(limits);
        yearPicker.setOnValueChangedListener(limits);
        LinearLayout pickers = new LinearLayout(requireContext());
        pickers.addView(monthPicker);
        pickers.addView(yearPicker);
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
