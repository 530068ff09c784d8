/*
 * Runs the airport check for RideInformationActivity as a progress dialog. Showing it starts
 * AirportService.detect, and dismissing it cancels that request. Each result dismisses the dialog
 * and finishes the activity; a detected airport first opens AirlineInformationActivity with the
 * factory's pickup time.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.content.Intent;

import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.client.rides.AirportListener;
import com.mivetix.iride.client.rides.AirportService;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.ProgressDialogWrapper;

/**
 * Checks whether the pickup is at an airport once shown. The ride information result is already
 * set, so the screen closes either way; an airport pickup first opens the airline information.
 */
final class AirportDetectorDialog extends ProgressDialogWrapper implements AirportListener {
	private AirportDetectorFactory factory;
	private ApiRequest request;
	
	AirportDetectorDialog(AirportDetectorFactory factory, Context context, String message) {
		super(context, message);
		this.factory = factory;
	}

	@Override
	public final void onShow() {
		// request is set only here, so onDismissed relies on the dialog having been shown first.
		request = AirportService.detect(factory.activity, this);
	}

	@Override
	public final void onDismissed() {
		request.cancel();
	}

	@Override
	public final void onAirportDetected(boolean isAirport) {
		dismiss();
		// Cleared whatever the answer, so an earlier flight is never kept for a ride that is not
		// at an airport.
		AirlineInformationActivity.clearAirlineInfo();
		if (isAirport) {
			Intent showAirlineInfo = new Intent(factory.activity, AirlineInformationActivity.class);
			// The pickup time goes in as a Date, which is what AirlineInformationActivity reads
			// from PICKUP_TIME.
			showAirlineInfo.putExtra(AirlineInformationActivity.PICKUP_TIME, factory.calendar.getTime());
			factory.activity.startActivity(showAirlineInfo);
		}
		// Finishing after startActivity lets the airline screen open over the closing one.
		factory.activity.finish();
	}

	@Override
	public final void onError(String message) {
		dismiss();
		Dialogs.showToast(factory.activity, message);
		factory.activity.finish();
	}
}
