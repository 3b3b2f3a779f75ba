package com.velreno.zxc.customer.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import java.util.Calendar;

@SuppressLint("NewApi")
public class DateSelector extends DialogFragment {

    private DatePickerDialog.OnDateSetListener onDateChangedListener;

    /**
     * The framework uses this one when it rebuilds the dialog, and the listener is then the
     * activity.
     */
    public DateSelector() {
    }

    public DateSelector(DatePickerDialog.OnDateSetListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (March is 2), which is also what DatePickerDialog expects,
        // so the value is passed on unchanged.
        int mon = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        if (onDateChangedListener == null) {
            onDateChangedListener = (DatePickerDialog.OnDateSetListener) getActivity();
        }
        return new DatePickerDialog(getActivity(), onDateChangedListener, year, mon, day);
    }

    /**
     * The listener is read only in onCreateDialog, so it must be set before the dialog is shown.
     */
    public void setOnDateChangedListener(DatePickerDialog.OnDateSetListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }

}
