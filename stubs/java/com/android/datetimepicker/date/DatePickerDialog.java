/*
 * Stand-in for com.android.datetimepicker.date.DatePickerDialog (AOSP datetimepicker, not on
 * Maven Central): a framework DialogFragment showing the framework date picker dialog; the date
 * picked goes to the OnDateSetListener given to newInstance.
 */
package com.android.datetimepicker.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

public class DatePickerDialog extends DialogFragment {

    /**
     * These fields are not saved here, so a re-created fragment opens at year 0 with no listener;
     * the library saves the selected date in its instance state.
     */
    private OnDateSetListener callBack;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.DatePickerDialog(getActivity(), new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (callBack != null)
                    callBack.onDateSet(DatePickerDialog.this, year, monthOfYear, dayOfMonth);
            }
        }, year, monthOfYear, dayOfMonth);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }
}
