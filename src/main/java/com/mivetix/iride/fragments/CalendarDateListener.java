package com.mivetix.iride.fragments;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.shared.core.state.MapUtils;
import com.mivetix.iride.common.Console;

/**
 * Applies a date picked in the calendar to the fragment's listener, the fragment's own calendar
 * and the shared selected calendar, then checks blackouts for that date.
 */
final class CalendarDateListener implements com.squareup.timessquare.d{
	private RideInformationFragment fragment;
	CalendarDateListener(RideInformationFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void a(Date date) {
		Calendar selected=Calendar.getInstance();
		try {
			selected.setTime(date);
			fragment.listener.setCalendar(selected);

			fragment.calendar=new GregorianCalendar();
			fragment.calendar.setTime(date);
			Console.wtf("RideInfoFragment","Set date else");
		} catch (NullPointerException e) {
			e.printStackTrace();
			selected.setTime(date);
			fragment.listener.setCalendar(selected);

			fragment.calendar=new GregorianCalendar();
			fragment.calendar.setTime(date);
			Console.wtf("RideInfoFragment","Set date npe");
		}

		Console.wtf("Blackout2",fragment.calendar.getTime().toString());
		// The shared calendar becomes the same object as fragment.calendar, so later time changes
		// to either show in both.
		MapUtils.selectedCalendar = fragment.calendar;

		RideInformationFragment.findBlackout(fragment.getActivity(),fragment.calendar.getTime());
	}
}
