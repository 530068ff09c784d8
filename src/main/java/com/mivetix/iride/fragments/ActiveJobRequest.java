package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;

/**
 * Queue task that logs and shows the checking-active-job progress dialog with the fragment's
 * context.
 */
final class ActiveJobRequest implements com.mivetix.iride.common.QueueTask {
    private StatusFragment fragment;

    ActiveJobRequest(StatusFragment fragment) {
        this.fragment = fragment;
    }

    public void execute(Dialogs dialogs) {
        com.mivetix.iride.common.Console.wtf("StatusFragment", "onResume confirmationNum not null");
        com.mivetix.iride.common.Dialogs.showProgress(fragment.context, R.string.checking_active_job, false);
    }

    /**
     * Fixed name that identifies this task.
     */
    public String toString() {
        return "get_active_job";
    }
}
