/*
 * Copies the terminal field into rideParams under TERMINAL_KEY after every edit.
 */
package com.mivetix.iride.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed terminal in rideParams.
 */
final class TerminalWatcher implements TextWatcher {
	private UpdateRideActivity activity;
	
	TerminalWatcher(UpdateRideActivity activity) {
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
		// An empty field stores an empty string, so the key stays in the map once any edit has
		// happened.
		activity.rideParams.put(UpdateRideActivity.TERMINAL_KEY, s.toString());
	}
}
