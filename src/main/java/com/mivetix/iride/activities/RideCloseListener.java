/*
 * Close handler holding the ride screen it finishes; no result is set, so the caller gets
 * RESULT_CANCELED.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RideCloseListener implements View.OnClickListener {
    private RideActivity activity;

    RideCloseListener(RideActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the ride screen at once, with no confirmation.
     */
    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
