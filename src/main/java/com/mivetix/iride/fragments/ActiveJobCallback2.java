package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Dialogs;

final class ActiveJobCallback2 implements ReadyCallback{
	private Dialogs dialogs;

	ActiveJobCallback2(ActiveJobRequest request, final Dialogs dialogs2){
		this.dialogs = dialogs2;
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
