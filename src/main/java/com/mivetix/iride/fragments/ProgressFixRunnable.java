package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Dialogs;

final class ProgressFixRunnable implements Runnable {

	ProgressFixRunnable(NewRideFragment fragment) {
	}

	/**
	 * Closes the progress dialog. The fragment argument is not kept.
	 */
	@Override
	public final void run() {
		Dialogs.log("NRF initial progress fix");
	}
}
