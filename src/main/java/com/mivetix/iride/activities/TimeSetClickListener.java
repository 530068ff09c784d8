/*
 * Writes the picker's accepted hour and minute onto the date being edited, then shows it in the
 * matching label and stores it. Starting from the target date keeps its year, month and day, so a
 * pickup at 09:00 with fields of 15:10 becomes 15:10 on the same day.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;

final class TimeSetClickListener implements DialogInterface.OnClickListener {
    private TimePickerFragment parent;

    TimeSetClickListener(TimePickerFragment parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Calendar c = Calendar.getInstance();
        switch (this.parent.pickerTarget) {
            case 1:
                c.setTime(this.parent.activity.pickupTime);
                break;
            case 2:
                c.setTime(this.parent.activity.flightTime);
                break;
        }
        // Only the hour and minute change. Seconds and milliseconds stay as they were in the
        // target date.
        c.set(Calendar.HOUR_OF_DAY, this.parent.hour);
        c.set(Calendar.MINUTE, this.parent.minute);
        Date pickerSetDate = c.getTime();
        switch (this.parent.pickerTarget) {
            case 1:
                this.parent.activity.pickupTimeLabel.setText(UpdateRideActivity.displayTimeFormat.format(pickerSetDate));
                this.parent.activity.pickupTime = pickerSetDate;
                this.parent.activity.storePickupTime();
                return;
            case 2:
                this.parent.activity.flightTimeLabel.setText(UpdateRideActivity.displayTimeFormat.format(pickerSetDate));
                this.parent.activity.flightTime = pickerSetDate;
                this.parent.activity.storeFlightTime();
                return;
            // With any other target the computed date is thrown away and nothing is shown or
            // stored.
            default:
                return;
        }
    }
}
