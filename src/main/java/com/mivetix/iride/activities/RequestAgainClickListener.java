/*
 * Lets the user repeat a shown ride: the ride goes into AppState.rideToRepeat, and the ride screen
 * closes with RESULT_FIRST_USER.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.common.AppState;

final class RequestAgainClickListener implements View.OnClickListener {
    private RideActivity activity;

    RequestAgainClickListener(RideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Set before finish, so the ride is already in place when the caller handles the result.
        AppState.rideToRepeat = this.activity.ride;
        // The list that opened this screen for 1702 takes this result to the ride screen.
        this.activity.setResult(android.app.Activity.RESULT_FIRST_USER);
        this.activity.finish();
    }
}
