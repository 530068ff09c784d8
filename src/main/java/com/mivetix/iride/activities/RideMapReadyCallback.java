/*
 * Sets up the ride screen's map once it is ready. Listeners for markers, camera moves and the
 * location button are attached, and gestures, the toolbar and the location button are turned off.
 * The map and a MapWrapper around it are then handed to the activity.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.fragments.MapReadyListener;
import com.mivetix.iride.map.MapWrapper;

final class RideMapReadyCallback implements MapReadyListener {
    final RideActivity activity;

    RideMapReadyCallback(RideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(com.google.android.gms.maps.GoogleMap map) {
        // The location layer is off, and with all gestures disabled below the map is display only.
        map.setMyLocationEnabled(false);
        map.setOnMarkerClickListener(new MarkerClickListener(this));
        map.setOnCameraChangeListener(new CameraChangeListener(this));
        map.setOnMyLocationButtonClickListener(new LocationButtonListener(this));
        com.google.android.gms.maps.UiSettings settings = map.getUiSettings();
        settings.setMapToolbarEnabled(false);
        settings.setAllGesturesEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // Assigned after the listeners are attached. CameraChangeListener and
        // LocationButtonListener read mapWrapper and map from the activity when they fire.
        this.activity.mapWrapper = new MapWrapper(map);
        this.activity.map = map;
    }
}
