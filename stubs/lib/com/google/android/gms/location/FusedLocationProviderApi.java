// Stand-in for Google Play Services (location), not the real library.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * The fused provider, made of the platform LocationManager of the client's context (under
 * Robolectric, its ShadowLocationManager).
 */
public final class FusedLocationProviderApi {
    FusedLocationProviderApi() {
    }

    /** The newest last known fix of any provider, or null when none has one. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location newest = null;
        // The newest fix among enabled providers stands in for the library's fused estimate.
        for (String provider : locationManager.getProviders(true)) {
            Location last = locationManager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                newest = last;
            }
        }
        return newest;
    }

    /**
     * Listens on every enabled provider (not the passive one, which repeats them) at the request's
     * interval and smallest displacement, and hands each fix to the listener on the main thread.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager locationManager = locationManager(client);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        for (String provider : locationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // fastestInterval and priority are ignored here, unlike the library.
                locationManager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, forward, Looper.getMainLooper());
            }
        }
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
