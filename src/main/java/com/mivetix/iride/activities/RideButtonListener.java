/*
 * Click handler for the ride button on the destination screen; every click calls
 * DestinationActivity.requestRide, which decides whether a request goes out.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RideButtonListener implements View.OnClickListener {
    private DestinationActivity activity;

    RideButtonListener(DestinationActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        // Repeat taps are ignored by requestRide's lock.
        activity.requestRide();
    }
}
