/*
 * Reacts to each map camera move on the new-ride screen by checking vehicle availability at the
 * new map center and, when the center has moved far enough, looking up the address there for the
 * pickup. The results arrive in CheckAvailabilityCallback, PickupRideCallback and
 * PickupAddressCallback, which reach the screen through this listener's fragment field. The flags
 * mapsReady, isAnimating, currentTime and lastAddress in AppState gate the work and are read or
 * reset here.
 */
package com.mivetix.iride.fragments;

import android.location.Address;
import android.text.format.Time;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.geocoding.AddressLookup;
import com.mivetix.iride.resource.FeatureFlags;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;

import java.util.Locale;

final class CameraIdleListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {

    /**
     * Package-private so the callbacks created here can reach the screen as parent.fragment.
     */
    final NewRideFragment fragment;
    /**
     * Holds the request started by the else branch below; it is cancelled at the start of the next
     * qualifying camera change.
     */
    private ApiRequest pickupRequest;
    private ApiRequest addressRequest;

    CameraIdleListener(NewRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCameraChange(CameraPosition cameraPosition)
    {
        long timeMillis;

        if (FeatureFlags.isMapScrollingSelectionAllowed(fragment.context) || AppState.mapsReady) {
            // mapsReady is used up here, so later changes pass the gate only through the feature
            // flag unless something sets it again.
            AppState.mapsReady = false;
            LatLng latLng = cameraPosition.target;

            if ( pickupRequest != null ) pickupRequest.cancel();

            Time currentTime = new Time();
            currentTime.setToNow();
            timeMillis = currentTime.toMillis(false);

            // Within 2 seconds of the last update the nearby cars are reloaded right away
            if (AppState.currentTime != null && timeMillis - AppState.currentTime.toMillis(false) <= 2000L) {
                // This branch keeps no handle to its request in pickupRequest and loads cars at
                // once, without waiting for the check to finish.
                TransportationJsonClient.checkAvailability(fragment.context, "NRF updatePickupMarker 2", latLng, new CheckAvailabilityCallback(this, latLng));
                fragment.loadCarsNear(fragment.context, latLng);
                Console.wtf("New Ride Fragment","202 moving map to " + latLng.toString());
            }
            else
            {
                pickupRequest = TransportationJsonClient.checkAvailability(fragment.context, "NRF updatePickupMarker 1", latLng, new PickupRideCallback(this, latLng));
            }

            if ( addressRequest != null ) addressRequest.cancel();

            if ( AppState.lastAddress == null )
            {
                // A placeholder at 0,0 makes the distance below large for almost any real map
                // center, so a lookup normally follows.
                AppState.lastAddress = new Address( Locale.US );
                AppState.lastAddress.setLatitude( 0 );
                AppState.lastAddress.setLongitude(0);
            }

            // Only look up the address again when the camera moved far enough from the last one
            double distanceMiles = NewRideFragment.distanceInMiles(new LatLng(AppState.lastAddress.getLatitude(), AppState.lastAddress.getLongitude()), new LatLng(latLng.latitude, latLng.longitude));
            // 0.005 miles is about 26 feet: a 10-foot pan keeps the old address, while a 50-foot
            // pan starts a lookup if no animation is running and the fragment is visible.
            if ( distanceMiles > 0.005 && !AppState.isAnimating && fragment.visible )
            {
                // Cleared so that a change arriving before anything sets it again measures from
                // the 0,0 placeholder.
                AppState.lastAddress = null;
                addressRequest = AddressLookup.lookupAddress(fragment.context, latLng.latitude, latLng.longitude, 1, new PickupAddressCallback(this));
            }
            else
            {
                // Each skipped lookup clears the flag, so an animation suppresses the lookup for
                // only one camera change.
                AppState.isAnimating = false;
            }
        }
    }
}
