/*
 * A date picker dialog that keeps the picker's latest selection in its own year, month and day,
 * and copies them into the owning DateControl's calendar only when Set is tapped. It then
 * refreshes the date label, notifies dateListener if set, and dismisses. The base class gets a
 * null date-set listener, so all the work happens in the Set button's own click listener.
 */
package com.mivetix.iride.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.corporatetrans.omni.R;

import java.util.Calendar;
import java.util.Date;

final class DateSelectionDialog extends DatePickerDialog {
	final DateControl dateControl;
	
	/**
	 * Latest selection, month zero-based; seeded from the constructor and updated by
	 * onDateChanged.
	 */
	int year;
    int month;
    int day;

	public DateSelectionDialog(DateControl control, Context context, int year, int month, int day) {
		super(context, null, year, month, day);
		this.dateControl = control;

        this.year = year;
        this.month = month;
        this.day = day;
	}
	
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setButton(DialogInterface.BUTTON_POSITIVE, "Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		
		// Replacing the button view's listener takes over its click, so the handler below must
		// dismiss the dialog itself; if getButton returns null, Set does nothing.
		final Button positive = getButton(DialogInterface.BUTTON_POSITIVE);

		if (positive != null) {
			positive.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (DateSelectionDialog.this.dateControl.calendar == null) {
						DateSelectionDialog.this.dateControl.calendar = Calendar.getInstance();
					}

					// Only the date fields change; hour and minute stay as the time picker left
					// them.
					DateSelectionDialog.this.dateControl.calendar.set(Calendar.YEAR, DateSelectionDialog.this.year);
					DateSelectionDialog.this.dateControl.calendar.set(Calendar.MONTH, DateSelectionDialog.this.month);
					DateSelectionDialog.this.dateControl.calendar.set(Calendar.DAY_OF_MONTH, DateSelectionDialog.this.day);

					Date date = DateSelectionDialog.this.dateControl.calendar.getTime();

					DateSelectionDialog.this.dateControl.updateDateLabel(date);

					if (DateSelectionDialog.this.dateControl.dateListener != null) {
						DateSelectionDialog.this.dateControl.dateListener.onDateTimeSet(date);
					}

					dismiss();
				}
			});
		}
	}
	
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}
}
