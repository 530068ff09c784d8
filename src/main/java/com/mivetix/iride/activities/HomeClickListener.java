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
		// The menu opens, then the soft keyboard is hidden, as in the screens' own menu buttons.
		activity.getSlidingMenu().showMenu(true);
		Dialogs.hideKeyboard(activity);
	}
	
}
