/*
 * Receives the time picker's result for DateControl: it writes hour and minute into the shared
 * calendar, keeping its date, refreshes the time label, and notifies dateListener if one is set.
 */
package com.mivetix.iride.view;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.mivetix.iride.common.Console;

import java.util.Calendar;
import java.util.Date;

final class TimeChangeListener implements TimePickerDialog.OnTimeSetListener {
    private DateControl dateControl;

    TimeChangeListener(DateControl control) {
        this.dateControl = control;
    }
    
    public final void onTimeSet(final TimePicker picker, final int hour, final int minute){
        Console.wtf("DateControl", "NEW onTimeSet " + hour + ":" + minute);

        // The picker reports hours 0 to 23 even in 12-hour mode, hence HOUR_OF_DAY.
        this.dateControl.calendar.set(Calendar.HOUR_OF_DAY, hour);
        this.dateControl.calendar.set(Calendar.MINUTE, minute);
        Date date = this.dateControl.calendar.getTime();
        this.dateControl.updateTimeLabel(date);

        if (this.dateControl.dateListener != null) {
            this.dateControl.dateListener.onDateTimeSet(date);
        }
    }
}
