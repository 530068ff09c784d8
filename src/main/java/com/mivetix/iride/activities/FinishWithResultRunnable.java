/*
 * Delayed finish for a scheduled reservation (requestType 2). It returns result code 10 with an
 * empty intent, clears the submitting flag and closes the destination screen.
 */
package com.mivetix.iride.activities;

import android.content.Intent;

final class FinishWithResultRunnable implements Runnable{
    private ReservationResponseCallback callback;
    private Intent intent;

    FinishWithResultRunnable(ReservationResponseCallback callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void run() {
        callback.activity.setResult(10, intent);
        DestinationActivity.submitting = false;
        callback.activity.finish();
        return;
    }

}
