package com.mivetix.iride.activities;

import android.view.View;

final class OpenDatePickerOneListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	OpenDatePickerOneListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the date picker on the pickup date.
	 */
	@Override
	public final void onClick(View v) {
		activity.requestHandler.showPicker(1);
	}
}
