/*
 * Copies the flight number field into the update screen's rideParams after every edit, so the map
 * holds the latest text when the update is sent.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed flight number in rideParams.
 */
final class FlightNumberWatcher implements TextWatcher {
	private UpdateRideActivity activity;
	
	FlightNumberWatcher(UpdateRideActivity activity) {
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
		// An emptied field stores an empty string under the key rather than removing it.
		activity.rideParams.put(UpdateRideActivity.FLIGHT_NUMBER_KEY, s.toString());
	}
}
