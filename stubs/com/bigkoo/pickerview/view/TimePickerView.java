/*
 * Stand-in for the time picker library (com.bigkoo.pickerview), which no registry serves.
 * Android's own TimePickerDialog does the picking; the chosen hour and minute on the given date
 * go to onTimeSelect.
 */
package com.bigkoo.pickerview.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final String cancelText;
    private final String submitText;
    private final boolean outSideCancelable;
    private final Calendar date;

    public TimePickerView(Context context, OnTimeSelectListener listener, String cancelText,
                          String submitText, boolean outSideCancelable, Calendar date) {
        this.context = context;
        this.listener = listener;
        this.cancelText = cancelText;
        this.submitText = submitText;
        this.outSideCancelable = outSideCancelable;
        this.date = date;
    }

    public void show() {
        // Android's TimePickerDialog in 24-hour mode picks only hour and minute here, while the
        // library shows its own wheel columns chosen with setType.
        TimePickerDialog dialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                date.set(Calendar.MINUTE, minute);
                listener.onTimeSelect(date.getTime(), view);
            }
        }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true);
        if (cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, dialog);
        }
        if (submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, submitText, dialog);
        }
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
