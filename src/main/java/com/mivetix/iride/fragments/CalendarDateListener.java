/*
 * Handles a date picked in the calendar view. The date is handed to the fragment's listener as its
 * own Calendar, stored as a new GregorianCalendar in fragment.calendar, published as
 * MapUtils.selectedCalendar, and then checked for a blackout through
 * RideInformationFragment.findBlackout. The time picker's listener later writes the hour and
 * minute into that same shared calendar.
 */
package com.mivetix.iride.fragments;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.app.common.util.MapUtils;
import com.squareup.timessquare.CalendarPickerView;
import com.mivetix.iride.common.Console;

final class CalendarDateListener implements CalendarPickerView.OnDateSelectedListener{
	private RideInformationFragment fragment;
	CalendarDateListener(RideInformationFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onDateSelected(Date date) {
		// This Calendar is a separate object from fragment.calendar, so the listener's copy does
		// not follow later changes to the time.
		Calendar selected=Calendar.getInstance();
		try {
			selected.setTime(date);
			fragment.listener.onDateSet(selected);

			fragment.calendar=new GregorianCalendar();
			fragment.calendar.setTime(date);
			Console.wtf("RideInfoFragment","Set date else");
		} catch (NullPointerException e) {
			e.printStackTrace();
			selected.setTime(date);
			fragment.listener.onDateSet(selected);

			fragment.calendar=new GregorianCalendar();
			fragment.calendar.setTime(date);
			Console.wtf("RideInfoFragment","Set date npe");
		}

		Console.wtf("Blackout2",fragment.calendar.getTime().toString());
		// This assignment shares one object rather than copying it, so later set calls through
		// MapUtils.selectedCalendar also change fragment.calendar.
		MapUtils.selectedCalendar = fragment.calendar;

		RideInformationFragment.findBlackout(fragment.getActivity(),fragment.calendar.getTime());
	}
	@Override
	public final void onDateUnselected(Date date) {
	}
}
