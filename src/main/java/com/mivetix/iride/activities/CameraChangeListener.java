package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

final class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
	private DestinationMapReadyCallback callback;
	
	CameraChangeListener(DestinationMapReadyCallback callback) {
		this.callback = callback;
	}

	/**
	 * Does nothing while the activity's mapInteractive is false. Otherwise every camera move
	 * clears the markers, redraws the pickup, rezooms and refreshes the map.
	 */
	@Override
	public final void onCameraChange(CameraPosition arg0) {

		if (callback.activity.mapInteractive) {
			callback.activity.mapWrapper.clear();
			callback.activity.mapWrapper.showPickup();
			callback.activity.mapWrapper.zoomToMarkers(0.05, 0.05);

			DestinationActivity.refreshMap(callback.activity, false);
		}
	}
}
