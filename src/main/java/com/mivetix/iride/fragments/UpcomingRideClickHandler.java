package com.mivetix.iride.fragments;

import android.content.Intent;

import com.mivetix.iride.activities.RideActivity;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.model.Ride;

final class UpcomingRideClickHandler implements RideClickHandler {

    private UpcomingRidesFragment fragment;

    UpcomingRideClickHandler(UpcomingRidesFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onRideClick(Ride ride) {
        Console.wtf("History Fragment", "on item click triggered");
        Intent intent = new Intent(this.fragment.getActivity(), RideActivity.class);
        intent.putExtra("AppResources.EXTRA_RIDE", ride.toParcel());
        // This extra set to true, and the request code that takes request-again back to the list,
        // are the differences from the past-rides handler.
        intent.putExtra("AppResources.EXTRA_UPCOMING_BOOL", true);
        this.fragment.startActivityForResult(intent, 1702);
    }
}
