/*
 * Save button of the update-ride screen; it hands the work to updateRide.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class UpdateRideSaveListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	UpdateRideSaveListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.updateRide();
	}
}
