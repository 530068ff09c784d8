/*
 * Single-method callback through which a screen receives its GoogleMap.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;

/**
 * Gets the map from MapReadyFragment, which calls it only with a non-null map.
 */
public interface MapReadyListener {
	void onMapReady(GoogleMap map);
}
