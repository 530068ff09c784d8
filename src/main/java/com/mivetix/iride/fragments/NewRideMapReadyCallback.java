/*
 * Sets up the new-ride map when Google Maps delivers it. The location layer goes on, camera
 * changes go to the fragment's cameraListener, and a MapLoadedListener gets the load event. The
 * toolbar and location button are hidden, and scrolling is also locked when the feature flag
 * forbids map-scroll selection. A LocationTracker is then built on this map, started with the
 * fragment's context and resumed. Last, the tracker and map are stored on the fragment, and the
 * map also in the static NewRideFragment.sharedMap.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.resource.FeatureFlags;

final class NewRideMapReadyCallback implements MapReadyListener {
    final NewRideFragment fragment;

    NewRideMapReadyCallback(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onMapReady(com.google.android.gms.maps.GoogleMap googleMap)
    {
        // Listeners and tracking are wired first. googleMap and sharedMap are assigned only at the
        // end of this method.
        googleMap.setMyLocationEnabled(true);
        googleMap.setOnCameraChangeListener(fragment.cameraListener);

        googleMap.setOnMapLoadedCallback(new MapLoadedListener(this));

        com.google.android.gms.maps.UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);

        // When map-scroll selection is off, one more gesture setting is turned off as well.
        if (!FeatureFlags.isMapScrollingSelectionAllowed(fragment.context)) {
            uiSettings.setScrollGesturesEnabled(false);
        }

        LocationTracker tracker = new LocationTracker(fragment, googleMap);
        tracker.startTracking(fragment.context);
        tracker.resumeTracking();

        // The tracker is kept as the fragment's eventRefresher.
        fragment.eventRefresher = tracker;
        fragment.googleMap = googleMap;
        NewRideFragment.sharedMap = googleMap;
    }
}
