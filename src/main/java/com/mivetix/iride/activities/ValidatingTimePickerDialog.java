/*
 * A TimePickerDialog that checks every wheel change against the fragment's isAllowedTime. An
 * allowed time is saved into the fragment, and a disallowed one snaps the wheel back to the last
 * saved time.
 */
package com.mivetix.iride.activities;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

final class ValidatingTimePickerDialog extends TimePickerDialog {
    private TimePickerFragment parent;

    ValidatingTimePickerDialog(TimePickerFragment parent, Context context, OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
        // is24HourView is ignored and false is always passed, so the dialog shows a 12-hour clock.
        super(context, callBack, hourOfDay, minute, false);
        this.parent = parent;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (this.parent.isAllowedTime(hourOfDay, minute)) {
            this.parent.hour = hourOfDay;
            this.parent.minute = minute;
            return;
        }
        updateTime(this.parent.hour, this.parent.minute);
    }
}
