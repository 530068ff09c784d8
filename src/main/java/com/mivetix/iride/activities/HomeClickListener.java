package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.common.Dialogs;

final class HomeClickListener implements View.OnClickListener {
	private HomeActivity activity;
	
	HomeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The controller is activated before the dialog is shown.
		activity.controller.setActive(true);
		Dialogs.showDialog(activity);
	}
	
}
