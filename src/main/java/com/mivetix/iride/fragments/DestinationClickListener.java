/*
 * Opens AddressActivity to choose a destination for the ride in progress, starting from the last
 * known location.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.activities.AddressActivity;
import com.mivetix.iride.client.BetterLocationManager;
import com.mivetix.iride.common.AppState;

final class DestinationClickListener implements View.OnClickListener {

    private CurrentRideStatusFragment fragment;

    DestinationClickListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        Intent i = new Intent(fragment.context, AddressActivity.class);
        // AppState.lastLocation gives the start point. The extras mark the screen as being for the
        // current ride and for a destination.
        LatLng centerLoc = BetterLocationManager.toLatLng(AppState.lastLocation);
        i.putExtra("latitude", centerLoc.latitude);
        i.putExtra("longitude", centerLoc.longitude);
        i.putExtra("currentride", true);
        i.putExtra("destination", true);
        // Raised before the activity starts, for code that reads AppState.refreshEnabled later.
        AppState.refreshEnabled = true;
        fragment.startActivity(i);
    }
}
