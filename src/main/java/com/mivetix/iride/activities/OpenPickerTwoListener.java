package com.mivetix.iride.activities;

import android.view.View;

final class OpenPickerTwoListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	OpenPickerTwoListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the time picker on the flight time.
	 */
	@Override
	public final void onClick(View v) {
		activity.requestTask.showPicker(2);
	}
}
