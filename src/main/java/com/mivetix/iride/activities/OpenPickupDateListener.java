/*
 * Click handler that opens the update screen's date picker with argument 1; datePicker must be set
 * on the activity before the first click.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class OpenPickupDateListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	OpenPickupDateListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the date picker on the pickup date.
	 */
	@Override
	public final void onClick(View v) {
		activity.datePicker.showPicker(1);
	}
}
