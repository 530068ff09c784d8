package com.mivetix.iride.activities;

import com.mivetix.iride.fragments.MapReadyCallback2;
import com.mivetix.iride.map.MapWrapper;

final class MapReadyCallback implements MapReadyCallback2 {
    final RideActivity activity;

    MapReadyCallback(RideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(com.google.android.gms.maps.b map) {
        map.a(false);
        map.a(new MarkerClickListener(this));
        map.a(new CameraChangeListener(this));
        map.a(new LocationButtonListener(this));
        com.google.android.gms.maps.w settings = map.e();
        settings.b(false);
        settings.d(false);
        settings.a(false);
        // Assigned after the listeners are attached. CameraChangeListener and
        // LocationButtonListener read mapWrapper and map from the activity when they fire.
        this.activity.mapWrapper = new MapWrapper(map);
        this.activity.map = map;
    }
}
