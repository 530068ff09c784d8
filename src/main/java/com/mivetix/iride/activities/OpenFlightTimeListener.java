/*
 * Click handler that opens the update screen's time picker with argument 2; timePicker must be set
 * on the activity before the first click.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class OpenFlightTimeListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	OpenFlightTimeListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the time picker on the flight time.
	 */
	@Override
	public final void onClick(View v) {
		activity.timePicker.showPicker(2);
	}
}
