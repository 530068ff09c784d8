/*
 * Click handler that opens the airline input's drop-down, so the suggestions can be browsed
 * without typing more.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class ShowAirlineDropdownListener implements View.OnClickListener {
	private UpdateRideActivity activity;
	
	ShowAirlineDropdownListener(UpdateRideActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shows the airline suggestions found so far.
	 */
	@Override
	public final void onClick(View v) {
		activity.airlineInput.showDropDown();
	}
}
