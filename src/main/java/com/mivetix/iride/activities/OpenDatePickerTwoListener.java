package com.mivetix.iride.activities;

import android.view.View;

final class OpenDatePickerTwoListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	OpenDatePickerTwoListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the date picker on the flight date.
	 */
	@Override
	public final void onClick(View v) {
		activity.requestHandler.showPicker(2);
	}
}
