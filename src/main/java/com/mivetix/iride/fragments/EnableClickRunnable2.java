package com.mivetix.iride.fragments;

/**
 * Makes the request button clickable again when run.
 */
final class EnableClickRunnable2 implements Runnable {

	private RideRequestCallback callback;

	EnableClickRunnable2(RideRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.button.setClickable(true);
	}
}
