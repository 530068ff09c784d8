/*
 * Event that carries a device Location, which may be null, and can give that location as a map
 * LatLng.
 */
package com.mivetix.iride.bus.events;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * A new position of the user's device.
 */
public final class LocationUpdateEvent {
    private final Location location;

    public LocationUpdateEvent(Location location) {
        this.location = location;
    }

    public final Location getLocation() {
        return location;
    }

    /**
     * Null when there is no location.
     */
    public final LatLng getLatLng() {
        // A new LatLng is built from the location's latitude and longitude on every call.
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }
}
