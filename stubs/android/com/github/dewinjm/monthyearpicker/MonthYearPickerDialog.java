// Stand-in for the month-year picker of com.github.dewinjm, which no registry serves: the members
// that this app calls, written from its callers.
package com.github.dewinjm.monthyearpicker;

public class MonthYearPickerDialog {
    public interface OnDateSetListener {
        /**
         * monthOfYear counts from 0 for January.
         */
        void onDateSet(int year, int monthOfYear);
    }
}
