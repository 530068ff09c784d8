package com.mivetix.iride.fragments;

import com.mivetix.iride.client.rides.ActiveJobListener;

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
    public final void onJobFailed(String status) {
        CurrentRideStatusFragment.showError(fragment, null, "471");
    }

    @Override
    public final void onJobCancelFailed(String status) {
        CurrentRideStatusFragment.showError(fragment, null, "471");
    }

    @Override
    public final void onJobFailed() {
        CurrentRideStatusFragment.showError(fragment, null, "471");
    }
}
