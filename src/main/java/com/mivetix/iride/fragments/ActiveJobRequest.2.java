package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.QueueTask;

final class ActiveJobRequest implements QueueTask
{
	private StatusFragment fragment;

	ActiveJobRequest(StatusFragment fragment){
		this.fragment=fragment;
	}
	/**
	 * checkActiveJob then shows its own please-wait progress. The callback closes the progress and
	 * these dialogs when the check completes.
	 */
	public final void execute(final Dialogs dialogs) {
		Dialogs.showProgress(fragment.context, R.string.checking_active_job,false);
		StatusFragment.checkActiveJob(this.fragment,
				new ActiveJobCallback2(this, dialogs));
	}
}
