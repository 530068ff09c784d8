/*
 * Sends the header button through the activity's own onKeyDown as a BACK press with a null event,
 * so both paths share one back rule. That onKeyDown must therefore cope with a null event.
 */
package com.mivetix.iride.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * Header back button: the same as the back key, one page back or, on the first page, close.
 */
final class RideInfoCloseListener implements View.OnClickListener {
	private RideInformationActivity activity;
	
	RideInfoCloseListener(RideInformationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
}
