/*
 * A frame view that shows a time label and a date label for one moment held in the calendar field,
 * and lets the user change each. Tapping the time area reopens one time picker whose
 * TimeChangeListener writes hour and minute into the calendar. Tapping the date area builds a
 * DateSelectionDialog that writes year, month and day into it. Both refresh their label through
 * updateTimeLabel or updateDateLabel, then notify dateListener if one is set.
 */
package com.mivetix.iride.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.corporatetrans.omni.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateControl extends FrameLayout {

	/**
	 * Twelve-hour time with an AM/PM marker, and year-month-day; both are shared by every
	 * instance.
	 */
	private final static SimpleDateFormat timeFormat =  new SimpleDateFormat("hh:mm a");
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	DateTimeListener dateListener;
	
	private TextView timeLabel;
	private TextView dateLabel;
	/**
	 * Written by TimeChangeListener and DateSelectionDialog; the pickers read it each time they
	 * open.
	 */
	Calendar calendar;

    public DateControl (Context context){
        super (context);
        this.initView(context);
    }

    public DateControl (Context context, AttributeSet attrs){
        super (context, attrs);
        this.initView(context);
    }

    // Public API

    public final void setCallback(DateTimeListener callback) {
        this.dateListener = callback;
    }

    /**
     * A new Calendar replaces the old one, so later picks build on this date; the time picker
     * catches up on its next tap.
     */
    public final void setDate(final Date date) {
        this.calendar = Calendar.getInstance();
        this.calendar.setTime(date);
        this.updateTimeLabel(date);
        this.updateDateLabel(date);
    }

    // Private Internals

    private void initView(final Context context) {

    	LayoutInflater inflater = LayoutInflater.from(context);
    	View layout = inflater.inflate(R.layout.date_control_layout, null);

        // Only called from the constructors, where the calendar is still null, so the control
        // starts at the current time.
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }

        final Date date = this.calendar.getTime();

        if (layout != null) {

            // Set Time Data
            final String timeText = timeFormat.format(date);

            this.timeLabel = (TextView) layout.findViewById(R.id.time_label);
            this.timeLabel.setText(timeText);
            Time time = new Time();
            time.set(date.getTime());

            // Set Time Listeners
            final RelativeLayout timeControl = (RelativeLayout) layout.findViewById(R.id.edit_time_control);

            // Starting values for the picker; the false flag keeps it in 12-hour mode to match the
            // label.
            final int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
            final int minute = this.calendar.get(Calendar.MINUTE);

            // Built once here and reused on every tap; each tap sets it to the calendar's time.
            final TimePickerDialog timePicker = new TimePickerDialog(context, new TimeChangeListener(this), hour, minute, false);

            timePicker.setOnShowListener(new TimePickerDialog.OnShowListener(){
                @Override
                public void onShow(DialogInterface dialogInterface) {
                  // Nothing to do
                }
            });

            timeControl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
		  			timePicker.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		  			timePicker.show();
				}
			});

            // Set Date Data
            final String dateText = dateFormat.format(date);

            this.dateLabel = (TextView) layout.findViewById(R.id.date_label);
            this.dateLabel.setText(dateText);
            RelativeLayout dateControl = (RelativeLayout) layout.findViewById(R.id.edit_date_control);

            dateControl.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// Unlike the time picker, a fresh dialog is built on every tap from the
					// current calendar.
					showDatePicker();
				}
			});

            addView(layout);
        }
    }

    /**
     * Package-private so the picker listeners can refresh the label; needs initView to have found
     * the label view.
     */
    final void updateTimeLabel(Date date) {
        final String timeText = timeFormat.format(date);
        this.timeLabel.setText(timeText);
    }

    final void updateDateLabel(Date date) {
        final String dateText = DateControl.dateFormat.format(date);
        this.dateLabel.setText(dateText);
    }

    /**
     * Calendar's month is zero-based, as DatePickerDialog expects, so it passes through unchanged;
     * the title shows the date being edited.
     */
    public final void showDatePicker() {

        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }

        int year = this.calendar.get(Calendar.YEAR);
        int month = this.calendar.get(Calendar.MONTH);
        int day = this.calendar.get(Calendar.DAY_OF_MONTH);

        DateSelectionDialog datePicker = new DateSelectionDialog(this, getContext(), year, month, day);

        Date date = this.calendar.getTime();
        String title = dateFormat.format(date);
        datePicker.setTitle(title);
        datePicker.show();
    }
}
