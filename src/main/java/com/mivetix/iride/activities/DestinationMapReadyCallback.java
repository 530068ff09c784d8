/*
 * Configures the map once it is ready: turns off the my-location layer and button, installs the
 * marker and camera listeners, keeps the toolbar off and gestures on, then stores the map and a
 * MapWrapper around it on the activity.
 */
package com.mivetix.iride.activities;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.mivetix.iride.fragments.MapReadyListener;
import com.mivetix.iride.map.MapWrapper;

final class DestinationMapReadyCallback implements MapReadyListener {
	  final DestinationActivity activity;
      
	  DestinationMapReadyCallback(DestinationActivity activity) {
		this.activity = activity;
	  }

	  /**
	   * Callback triggered when the map is ready to be used.
	   */
	  @Override
	  public final void onMapReady(GoogleMap iMap) {
	    iMap.setMyLocationEnabled(false);
	    
	    iMap.setOnMarkerClickListener(new MarkerClickListener(this));
	    iMap.setOnCameraChangeListener(new CameraChangeListener(this));

	    UiSettings settings = iMap.getUiSettings();
	    settings.setMapToolbarEnabled(false);
	    settings.setAllGesturesEnabled(true);
	    settings.setMyLocationButtonEnabled(false);
	    
	    // CameraChangeListener works through activity.mapWrapper, so the wrapper is set in the
	    // same call that installs that listener.
	    activity.mapWrapper = new MapWrapper(iMap);
	    activity.map = iMap;
	  }
}
