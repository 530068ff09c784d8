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
        // Without a destination, the address picker opens first with price set. With a
        // destination, the fare estimate opens directly.
        if (MapUtils.destinationAddress == null) {
            Intent intent5 = new Intent(activity.context, AddressActivity.class);
            if (activity.map != null) {
                LatLng ll = activity.map.getCameraPosition().target;
                intent5.putExtra("latitude", ll.latitude);
                intent5.putExtra("longitude", ll.longitude);
            }
            intent5.putExtra("destination", true);
            intent5.putExtra("price", true);
            // Both paths pass the calendar under the same extra key, so the chosen time carries
            // over.
            intent5.putExtra("AppResources.EXTRA_CALENDAR", activity.pickupTime);
            activity.startActivity(intent5);
        } else {
            Intent intent6 = new Intent(activity.context, FareEstimateActivity.class);
            intent6.putExtra("AppResources.EXTRA_CALENDAR", activity.pickupTime);
            activity.startActivity(intent6);
        }
    }
}
