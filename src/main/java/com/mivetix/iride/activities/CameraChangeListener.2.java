package com.mivetix.iride.activities;

import android.location.Address;

import com.corporatetrans.omni.R;
import com.tools.android.util.CardValidator;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivetix.iride.client.api.RouteClient;
import com.mivetix.iride.common.Console;

/**
 * Draws the markers and route only on the first camera change. After that, routeDrawn blocks every
 * later change.
 */
final class CameraChangeListener implements com.google.android.gms.maps.l {

    final MapReadyCallback parent;
    private boolean routeDrawn = false;

    CameraChangeListener(MapReadyCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void a(CameraPosition cameraPosition) {
        if (!this.routeDrawn) {
            Address pickupAddress = this.parent.activity.ride.getPickupAddress();
            Address dropoffAddress = this.parent.activity.ride.getDropoffAddress();
            Console.wtf("Ride Activity", "oncamerachange");
            this.parent.activity.mapWrapper.clear();
            this.parent.activity.mapWrapper.addMarker(pickupAddress, R.drawable.me_pin);
            // A drop-off with either coordinate exactly 0.0 counts as unset.
            if (!(dropoffAddress == null || dropoffAddress.getLatitude() == 0.0d || dropoffAddress.getLongitude() == 0.0d)) {
                this.parent.activity.mapWrapper.addMarker(dropoffAddress, R.drawable.dropoff_flag_pin);
            }
            this.parent.activity.mapWrapper.zoomToMarkers(0.05, 0.05);
            // A "TBD" first address line skips only the route, not the marker.
            if (!(dropoffAddress == null || dropoffAddress.getAddressLine(0).equalsIgnoreCase("TBD") || dropoffAddress.getLatitude() == 0.0d || dropoffAddress.getLongitude() == 0.0d)) {
                // The width is 2.5 passed through CardValidator.dpToPx and rounded up, so 7.5
                // becomes 8.
                RouteClient.fetchRoute(pickupAddress, dropoffAddress, (int) Math.ceil((double) CardValidator.dpToPx(this.parent.activity.context, 2.5f)), new RouteCallback2(this));
            }
            this.routeDrawn = true;
        }
    }
}
