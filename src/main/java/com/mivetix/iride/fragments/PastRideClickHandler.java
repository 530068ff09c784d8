/*
 * Opens RideActivity for a tapped past ride, passing the ride as a parcel extra. Unlike the
 * upcoming handler, it sets no upcoming flag and expects no result.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;

import com.mivetix.iride.activities.RideActivity;
import com.mivetix.iride.model.Ride;

final class PastRideClickHandler implements RideClickHandler {

    private PastRidesFragment fragment;

    PastRideClickHandler(PastRidesFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onRideClick(Ride ride) {
        Intent intent = new Intent(this.fragment.getActivity(), RideActivity.class);
        intent.putExtra("AppResources.EXTRA_RIDE", ride.toParcel());
        this.fragment.startActivity(intent);
    }
}
