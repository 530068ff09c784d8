/*
 * Forwards each finished edit of the airline field to the activity; the change and before-change
 * callbacks do nothing.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every airline edit goes to onAirlineInputChanged, which searches or confirms the airline.
 */
final class UpdateRideTextWatcher implements TextWatcher {
	private UpdateRideActivity activity;
	
	UpdateRideTextWatcher(UpdateRideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The live Editable is passed, so the activity reads the text as it is at this moment.
		activity.onAirlineInputChanged(s);
	}
}
