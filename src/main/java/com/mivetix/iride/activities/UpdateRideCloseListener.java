/*
 * Close button of the update-ride screen: it ends the activity and leaves rideParams and the
 * listener untouched.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class UpdateRideCloseListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	UpdateRideCloseListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Closes without saving; nothing is sent.
	 */
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
