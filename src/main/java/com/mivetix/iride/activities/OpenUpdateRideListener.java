/*
 * On click, logs the ride and opens the update screen for the ride screen's current ride. The
 * RideUpdateHandler is given this listener, and through it reaches both the activity and the
 * label.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.widget.TextView;

import com.mivetix.iride.common.Console;

final class OpenUpdateRideListener implements View.OnClickListener {
    final RideActivity activity;
    final TextView label;

    OpenUpdateRideListener(RideActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        Console.wtf("Ride Activity", "showing " + this.activity.ride.toString());
        // The label is passed along so that RideUpdateHandler can show the new pickup time on it.
        UpdateRideActivity.start(this.activity.context, this.activity.ride, new RideUpdateHandler(this));
    }
}
