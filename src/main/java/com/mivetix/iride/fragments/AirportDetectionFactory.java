/*
 * Builds the airport-detection progress dialog: create returns an AirportDetectionTask with a
 * fixed message, and when the result arrives the task's callback reads this factory's fragment and
 * calendar.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

import java.util.Calendar;

final class AirportDetectionFactory implements DialogFactory {

	final NewRideFragment fragment;
	/**
	 * May be null; the callback then uses the current time.
	 */
	final Calendar calendar;
	
	AirportDetectionFactory(NewRideFragment fragment, Calendar calendar) {
		this.fragment = fragment;
		this.calendar = calendar;
	}
	
	@Override
	public final ProgressDialogWrapper create(Context context) {
		String message = "Detecting airport...";
		return new AirportDetectionTask(this, context, message);
	}
}
