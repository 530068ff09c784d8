/*
 * Writes "CRSFinish" through Dialogs.log; the callback argument is not kept.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Dialogs;

final class LogFinishTask implements Runnable {

	LogFinishTask(final CancelRideCallback callback) {
	}

	@Override
	public void run() {
		Dialogs.log("CRSFinish");
	}
}
