/*
 * Reserve button handler. With no destination chosen, it opens AddressActivity with the map
 * center, the destination and price flags and the pickup time. With a destination set, it opens
 * FareEstimateActivity with the pickup time.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

import com.app.common.util.MapUtils;
import com.google.android.gms.maps.model.LatLng;

final class ReserveClickListener implements View.OnClickListener {
    private DestinationActivity activity;

    ReserveClickListener(DestinationActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        if (MapUtils.destinationAddress == null) {
            Intent addressIntent = new Intent(activity.context, AddressActivity.class);
            // Without a map, no starting coordinates are passed.
            if (activity.map != null) {
                LatLng ll = activity.map.getCameraPosition().target;
                addressIntent.putExtra("latitude", ll.latitude);
                addressIntent.putExtra("longitude", ll.longitude);
            }
            addressIntent.putExtra("destination", true);
            addressIntent.putExtra("price", true);
            // The extra key is the literal string "AppResources.EXTRA_CALENDAR", so the receiving
            // screen must read that exact key.
            addressIntent.putExtra("AppResources.EXTRA_CALENDAR", activity.pickupTime);
            activity.startActivity(addressIntent);
        } else {
            Intent fareIntent = new Intent(activity.context, FareEstimateActivity.class);
            fareIntent.putExtra("AppResources.EXTRA_CALENDAR", activity.pickupTime);
            activity.startActivity(fareIntent);
        }
    }
}
