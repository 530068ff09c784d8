/*
 * Ready callback that ends an active-job check by closing the progress and releasing the queue.
 * The request argument is accepted but not kept.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Dialogs;

final class ActiveJobCheckCallback implements ReadyCallback{
	private Dialogs dialogs;

	ActiveJobCheckCallback(ActiveJobRequest request, final Dialogs dialogs){
		this.dialogs = dialogs;
	}

	/**
	 * Closes the check's progress first, then completes the queued task through its Dialogs.
	 */
	@Override
	public final void onComplete() {
		Dialogs.dismissProgress("SFCOR1");
		dialogs.complete();
	}
}
