/*
 * Click handler that opens the update screen's time picker with argument 1; timePicker must be set
 * on the activity before the first click.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class OpenPickupTimeListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	OpenPickupTimeListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the time picker on the pickup time.
	 */
	@Override
	public final void onClick(View v) {
		activity.timePicker.showPicker(1);
	}
}
