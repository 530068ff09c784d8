/*
 * Receives the airport-detection result started by AirportDetectionTask and picks the next screen,
 * which it launches for result from the task's NewRideFragment. An airport pickup opens
 * AirlineInformationActivity with request code 160 and a pickup time, and other pickups branch on
 * sign-in as described below. A detection error only shows its message as a toast.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;

import com.mivetix.iride.activities.AirlineInformationActivity;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.RideNowCommentsActivity;
import com.mivetix.iride.client.rides.AirportListener;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

import java.util.Date;

final class AirportDetectionCallback implements AirportListener {

	private AirportDetectionTask task;
	
	AirportDetectionCallback(AirportDetectionTask task) {
		this.task = task;
	}
	
	@Override
	public final void onAirportDetected(boolean isAirport) {
		Dialogs.log("DetectAirport2");
		// Runs before the branch, so airline details from an earlier request never carry into this
		// one.
		AirlineInformationActivity.clearAirlineInfo();
		if (isAirport) {
			// Defaults to now, and a calendar given to AirportDetectionFactory replaces it, so a
			// null calendar means an immediate pickup.
			Date pickupDate = new Date();
			if (task.factory.calendar != null) {
				pickupDate = task.factory.calendar.getTime();
			}
			
			Intent showAirlineInfo = new Intent(task.factory.fragment.context, AirlineInformationActivity.class);
			showAirlineInfo.putExtra(AirlineInformationActivity.PICKUP_TIME, pickupDate);
			task.factory.fragment.startActivityForResult(showAirlineInfo, 160);
		} else {
			// For a non-airport pickup, a signed-in request (requestRideNow sets the flag) goes to
			// the comments screen (code 94) rather than the destination screen (code 150). The codes
			// tell onActivityResult which screen replied.
			if (AppState.isSignedIn) //skip logic version
			{
				Intent createCommentsIntent = new Intent (task.factory.fragment.context, RideNowCommentsActivity.class);
				createCommentsIntent.putExtra("skipToComments", true);

				task.factory.fragment.startActivityForResult(createCommentsIntent, 94);//wait for onActivityResult
			} else {
				Intent destination = new Intent(task.factory.fragment.context, DestinationActivity.class);
				task.factory.fragment.startActivityForResult(destination, 150);	
			}
		}
	}

	@Override
	public final void onError(String message) {
		Dialogs.log("DetectAirport1");
		Dialogs.showToast(task.factory.fragment.context, message);
	}
}
