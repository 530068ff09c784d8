package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.common.AppState;

final class EditRideClickListener implements View.OnClickListener {
    private RideActivity activity;

    EditRideClickListener(RideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppState.routeTracker = this.activity.ride;
        // Closes only an activity started for result with code 1702; this one stays open.
        this.activity.finishActivity(1702);
    }
}
