/*
 * Opens AddressActivity to pick a destination, starting from the map's current center when a map
 * exists.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

final class OpenAddressListener implements View.OnClickListener{
    private DestinationActivity activity;

    OpenAddressListener(DestinationActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, AddressActivity.class);
        // Without a map, the latitude and longitude extras are left out.
        if (activity.map != null) {
            LatLng ll = this.activity.map.getCameraPosition().target;
            intent.putExtra("latitude", ll.latitude);
            intent.putExtra("longitude", ll.longitude);
        }
        // Set on every launch from here; ReserveClickListener sends it too, along with a price
        // flag.
        intent.putExtra("destination", true);
        activity.startActivity(intent);
    }
}
