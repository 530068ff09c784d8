/*
 * Dialog button handler used by RideRequestCallback.onActiveJob. When pressed, it creates a fresh
 * CurrentRideStatusFragment, records it in AppState.statusFragment and shows it through the home
 * activity reached via that callback.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.common.AppState;

final class PendingRideOkListener implements DialogInterface.OnClickListener {

    private RideRequestCallback parent;

    PendingRideOkListener(RideRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CurrentRideStatusFragment current = new CurrentRideStatusFragment();
        AppState.statusFragment = current;
        parent.parent.fragment.homeActivity.showFragment(current);
    }

}
