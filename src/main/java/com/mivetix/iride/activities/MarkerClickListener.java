package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The callback passed in is not kept. Every marker click is consumed, so the map never applies its
 * own marker-click handling.
 */
final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	MarkerClickListener(
			DestinationMapReadyCallback mapReady) {
	}

	MarkerClickListener(RideMapReadyCallback mapReady) {
	}

	/**
	 * Marker has been clicked
	 * 
	 * @return true if we handled the click, false otherwise
	 */
	@Override
	public final boolean onMarkerClick(Marker iMarker) {
		iMarker.showInfoWindow();
		// the click is always consumed here
		return true;
	}
}
