/*
 * Reads the button from the callback when run, so it re-enables whichever button the callback
 * holds at that moment.
 */
package com.mivetix.iride.fragments;

/**
 * Makes the request button clickable again when run.
 */
final class EnableRideNowClickRunnable implements Runnable {

	private RideRequestCallback callback;

	EnableRideNowClickRunnable(RideRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.button.setClickable(true);
	}
}
