/*
 * Finishes the given activity when the dialog it is attached to is dismissed, whichever way the
 * dismissal happened.
 */
package com.mivetix.iride.activities;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    private Activity activity;

    FinishOnDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
