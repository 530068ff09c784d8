/*
 * When run, it finishes the RideActivity, reached through the handler, the confirm listener and
 * the click listener in turn.
 */
package com.mivetix.iride.activities;

final class FinishActivityRunnable implements Runnable {

    private CancelRideResponseHandler parent;

    FinishActivityRunnable(CancelRideResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.parent.parent.activity.finish();
    }
}
