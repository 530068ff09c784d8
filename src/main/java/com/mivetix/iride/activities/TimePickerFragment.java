/*
 * Time picker for the pickup time (target 1) or the flight time (target 2) of UpdateRideActivity.
 * showPicker records the target and shows the fragment. onCreateDialog seeds hour and minute from
 * the target date and builds a ValidatingTimePickerDialog, which updates them on each allowed
 * change. Set, through TimeSetClickListener or onTimeSet, writes them back onto the target date,
 * and isAllowedTime keeps today's times at least 30 minutes ahead.
 */
package com.mivetix.iride.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.corporatetrans.omni.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({"ValidFragment"})
final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    // Last accepted hour, from 0 to 23, shared with ValidatingTimePickerDialog and
    // TimeSetClickListener.
    int hour;
    // Last accepted minute, kept together with hour.
    int minute;
    // 1 selects the pickup time and 2 the flight time. Any other value starts the dialog at the
    // current time with no title, and Set then changes nothing.
    int pickerTarget;
    final UpdateRideActivity activity;
    // 12-hour format with an AM/PM marker, used only for the dialog title.
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    public TimePickerFragment(UpdateRideActivity activity) {
        this.activity = activity;
    }

    // pickerTarget must be set before show, because onCreateDialog reads it to choose the date.
    public final void showPicker(int target) {
        this.pickerTarget = target;
        show(this.activity.getSupportFragmentManager(), "TIME_PICKER");
    }

    // Newer platforms' dialogs call here from their Set button instead of TimeSetClickListener, so
    // this applies the last accepted time the same way.
    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // The hour and minute arguments are ignored. The fields already hold the last value
        // accepted by the validating dialog.
        new TimeSetClickListener(this).onClick(getDialog(), TimePickerDialog.BUTTON_POSITIVE);
    }

    final boolean isAllowedTime(int hour, int minute) {
        Calendar today = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        switch (this.pickerTarget) {
            case 1:
                target.setTime(this.activity.pickupTime);
                break;
            case 2:
                target.setTime(this.activity.flightTime);
                break;
        }
        // Only the year, month and day of the target are compared, so its time of day does not
        // matter here.
        boolean isSameDay = true;
        // On any other day, every time is allowed.
        for (int field : new int[]{Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH}) {
            if (today.get(field) != target.get(field)) {
                isSameDay = false;
                break;
            }
        }
        if (!isSameDay) {
            return true;
        }
        Calendar limit = Calendar.getInstance();
        // For today, the time must be at least 30 minutes ahead. At 14:40 the limit is 15:10, so
        // 15:09 fails and 15:10 passes. At 23:40 the limit is tomorrow, so every time today fails.
        limit.add(Calendar.MINUTE, 30);
        // Checking only the day of month is enough, because adding 30 minutes moves at most one
        // day forward.
        if (limit.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        int limitHour = limit.get(Calendar.HOUR_OF_DAY);
        int limitMinute = limit.get(Calendar.MINUTE);
        if (hour < limitHour) {
            return false;
        }
        if (hour == limitHour && minute < limitMinute) {
            return false;
        }
        return true;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        switch (this.pickerTarget) {
            case 1:
                c.setTime(this.activity.pickupTime);
                break;
            case 2:
                c.setTime(this.activity.flightTime);
                break;
        }
        // Seeding from the target date makes the dialog open on the time currently set.
        this.hour = c.get(Calendar.HOUR_OF_DAY);
        this.minute = c.get(Calendar.MINUTE);

        // The final argument has no effect, because ValidatingTimePickerDialog always passes false
        // and the clock is always 12-hour.
        TimePickerDialog dialog = new ValidatingTimePickerDialog(this, getActivity(), this, this.hour, this.minute, false);

        // Replacing the positive button sends Set through TimeSetClickListener, which applies the
        // stored fields.
        dialog.setButton(TimePickerDialog.BUTTON_POSITIVE, "Set", new TimeSetClickListener(this));
        dialog.setButton(TimePickerDialog.BUTTON_NEGATIVE, this.activity.context.getString(R.string.cancel), new TimePickerCancelListener(this));
        switch (this.pickerTarget) {
            case 1:
                dialog.setTitle(this.activity.formatDate(this.timeFormat, this.activity.pickupTime));
                break;
            case 2:
                dialog.setTitle(this.activity.formatDate(this.timeFormat, this.activity.flightTime));
                break;
        }
        // If the stored time is too early for today, the picker starts at now plus 30 minutes: at
        // 14:40 that is 15:10. The fields are updated too, so Set applies that time.
        if (!isAllowedTime(this.hour, this.minute)) {
            c = Calendar.getInstance();
            c.add(Calendar.MINUTE, 30);
            this.hour = c.get(Calendar.HOUR_OF_DAY);
            this.minute = c.get(Calendar.MINUTE);
            dialog.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        }
        return dialog;
    }
}
