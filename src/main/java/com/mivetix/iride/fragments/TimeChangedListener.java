/*
 * Copies each hour and minute change from the time picker into the shared
 * MapUtils.selectedCalendar, after fragment.applyTime runs. fragment.calendar is then pointed at
 * that same object.
 */
package com.mivetix.iride.fragments;

import android.widget.TimePicker;

import com.app.common.util.MapUtils;
import com.mivetix.iride.common.Console;

import java.util.Calendar;

final class TimeChangedListener implements TimePicker.OnTimeChangedListener{
	private RideInformationFragment fragment;

	TimeChangedListener(RideInformationFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onTimeChanged(TimePicker picker,
			int hourOfDay, int minute) {
		fragment.applyTime();
		Console.wtf("RideInfoFragment","OnTimeChanged "+hourOfDay+":"+minute);
		// A date must already have been picked, because CalendarDateListener sets
		// selectedCalendar; while it is still null, these calls throw.
		MapUtils.selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		MapUtils.selectedCalendar.set(Calendar.MINUTE, minute);

		Console.wtf("Blackout",MapUtils.selectedCalendar.getTime().toString());
		fragment.calendar=MapUtils.selectedCalendar;
	}
}
