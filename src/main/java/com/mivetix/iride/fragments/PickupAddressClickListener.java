/*
 * Opens AddressActivity to pick a pickup address, passing the user's location from the map, or the
 * camera center when no location is known.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.activities.AddressActivity;

final class PickupAddressClickListener implements View.OnClickListener {
        private NewRideFragment fragment;

        PickupAddressClickListener(NewRideFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            Intent i = new Intent(fragment.context, AddressActivity.class);

            // With no map, the activity starts without latitude or longitude extras.
            if ( fragment.googleMap != null )
            {
                // GoogleMap.getMyLocation is null until the my-location layer has a fix, which is
                // why the camera center is used as a fallback.
                Location location = fragment.googleMap.getMyLocation();

                if ( location != null )
                {
                    i.putExtra("latitude", location.getLatitude());
                    i.putExtra("longitude", location.getLongitude());
                }
                else
                {
                    LatLng centerLoc = fragment.googleMap.getCameraPosition().target;
                    i.putExtra("latitude", centerLoc.latitude);
                    i.putExtra("longitude", centerLoc.longitude);
                }
            }

            // Started through the fragment, which must be attached to an activity.
            fragment.startActivity(i);
        }
    }
