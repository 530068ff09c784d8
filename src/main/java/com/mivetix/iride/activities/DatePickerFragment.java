/*
 * Edits either UpdateRideActivity.pickupTime or flightTime by date, as pickerTarget selects.
 * showPicker stores the target and shows the dialog, and onCreateDialog starts the picker at the
 * target's current date. onDateSet writes the new date to the matching label and field, then calls
 * the activity's store method.
 */
package com.mivetix.iride.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date twin of TimePickerFragment. The lint check is suppressed because the only constructor takes
 * the activity.
 */
@SuppressLint({"ValidFragment"})
final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    // 1 selects pickupTime and 2 selects flightTime.
    int pickerTarget;
    // The activity passed in is held directly and is the only source of the dates.
    final UpdateRideActivity activity;

    public DatePickerFragment(UpdateRideActivity activity) {
        this.activity = activity;
    }

    // The target must be set before show, since onCreateDialog reads it.
    public final void showPicker(int target) {
        this.pickerTarget = target;
        show(this.activity.getSupportFragmentManager(), "DATE_PICKER");
    }

    private Date targetDate() {
        // Any value other than 1 reads flightTime, while onDateSet ignores every value other than
        // 1 and 2.
        return this.pickerTarget == 1 ? this.activity.pickupTime : this.activity.flightTime;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        // The target date must not be null, since the calendar is set from it.
        c.setTime(targetDate());
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no shift is needed.
        return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Keeps the target's time of day and replaces only its date.
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTime(targetDate());
        // set(year, month, day) leaves the hour and minute alone: a pickup at 14:30 on March 3
        // moved to March 10 becomes 14:30 on March 10.
        c.set(year, month, day);
        Date pickerSetDate = c.getTime();
        switch (this.pickerTarget) {
            case 1:
                this.activity.pickupDateLabel.setText(UpdateRideActivity.dateFormat.format(pickerSetDate));
                this.activity.pickupTime = pickerSetDate;
                // Runs after the field is updated, so the new value is the one stored.
                this.activity.storePickupTime();
                return;
            case 2:
                this.activity.flightDateLabel.setText(UpdateRideActivity.dateFormat.format(pickerSetDate));
                this.activity.flightTime = pickerSetDate;
                this.activity.storeFlightTime();
                return;
            default:
                return;
        }
    }
}
