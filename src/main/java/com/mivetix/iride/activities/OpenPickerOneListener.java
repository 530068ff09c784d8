package com.mivetix.iride.activities;

import android.view.View;

final class OpenPickerOneListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	OpenPickerOneListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Opens the time picker on the pickup time.
	 */
	@Override
	public final void onClick(View v) {
		activity.requestTask.showPicker(1);
	}
}
