/*
 * Dialog button handler for the active-ride dialog. When pressed, it creates a fresh
 * CurrentRideStatusFragment, records it in AppState.statusFragment and shows it through the home
 * activity, reached via the RideRequestCallback that built the dialog.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.common.AppState;

final class ActiveRideOkListener implements DialogInterface.OnClickListener {

    private RideRequestCallback parent;

    ActiveRideOkListener(RideRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CurrentRideStatusFragment current = new CurrentRideStatusFragment();
        AppState.statusFragment = current;
        parent.parent.fragment.homeActivity.showFragment(current);
    }

}
