/*
 * Builds, for DialogFactory callers, the airport check dialog bound to the ride information
 * activity and the chosen pickup time; the dialog reads both fields straight from this factory.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

import java.util.Calendar;

/**
 * Builds the "Detecting airport..." progress dialog for the last ride information page. calendar
 * is the chosen pickup time.
 */
final class AirportDetectorFactory implements DialogFactory {
	/**
	 * Package-private so that AirportDetectorDialog can read it.
	 */
	final RideInformationActivity activity;
	final Calendar calendar;
	
	AirportDetectorFactory(RideInformationActivity activity, Calendar calendar) {
		this.activity = activity;
		this.calendar = calendar;
	}

	@Override
	public final ProgressDialogWrapper create(Context context) {
		return new AirportDetectorDialog(this, context, "Detecting airport...");
	}
}
