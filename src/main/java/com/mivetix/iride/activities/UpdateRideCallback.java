/*
 * Reply handler for the ride update. The listener gets both the values this screen sent and the
 * server's reply.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

/**
 * Reply to a ride update. Success hands the sent values to the listener and closes the screen;
 * failure shows the error and keeps it open.
 */
final class UpdateRideCallback extends ApiCallback {
	private UpdateRideActivity activity;
	
	UpdateRideCallback(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(JSONObject data) {
		Dialogs.dismissProgress("URA1");
		// rideUpdateListener is static and must be set before a reply arrives.
		UpdateRideActivity.rideUpdateListener.onRideUpdated(activity.rideParams, data);
		activity.finish();
	}
	
	@Override
	public final void onFailure(String message) {
		Dialogs.dismissProgress("URA2");
		Dialogs.showMessage(activity.context, message);
	}
}
