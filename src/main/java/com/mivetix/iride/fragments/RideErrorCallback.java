package com.mivetix.iride.fragments;

import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.common.AppState;

/**
 * Every callback resolves with the same code "471". An active job keeps the ride the socket has
 * already reported (none yet shows no ride); the other outcomes show no ride. The status text is
 * never used.
 */
final class RideErrorCallback implements ActiveJobListener {

    private CurrentRideStatusFragment fragment;

    RideErrorCallback(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActiveJob(String status) {
        fragment.resolveRideStatus(AppState.getCurrentRide(), "471");
    }

    @Override
    public final void onError(String status) {
        fragment.resolveRideStatus(null, "471");
    }

    @Override
    public final void onNoActiveJob() {
        fragment.resolveRideStatus(null, "471");
    }
}
