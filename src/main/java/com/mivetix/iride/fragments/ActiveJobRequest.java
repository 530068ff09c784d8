package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;

/**
 * Queue task that shows the checking-active-job progress and runs the active-job check. The
 * callback releases the queue when the check completes.
 */
final class ActiveJobRequest implements com.mivetix.iride.common.QueueTask {
    private StatusFragment fragment;

    ActiveJobRequest(StatusFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * checkActiveJob then shows its own please-wait progress. The callback closes the progress and
     * these dialogs when the check completes.
     */
    public void execute(final Dialogs dialogs) {
        Dialogs.showProgress(fragment.context, R.string.checking_active_job, false);
        StatusFragment.checkActiveJob(this.fragment, new ActiveJobCheckCallback(this, dialogs));
    }

    /**
     * Fixed name that identifies this task.
     */
    public String toString() {
        return "get_active_job";
    }
}
