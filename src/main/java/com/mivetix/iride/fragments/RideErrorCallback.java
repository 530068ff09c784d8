package com.mivetix.iride.fragments;

import com.mivetix.iride.client.jobs.ActiveJobListener;

/**
 * Every failure callback, with or without a status, shows the same error code "471". The status
 * text is never used.
 */
final class RideErrorCallback implements ActiveJobListener {

    private CurrentRideStatusFragment fragment;

    RideErrorCallback(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActiveJob(String status) {
        fragment.resolveRideStatus(null, "471");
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
