/*
 * Prepares the ride-status map once it is ready. The map is wrapped in a MapWrapper, with the
 * fragment's inflater when one is set, and centred on AppState.lastLocation, else on
 * Dialogs.lastLatLng, else on fixed coordinates. Loading of the active job then starts with an
 * ActiveJobCallback. All gestures and the location button are turned off, and marker and camera
 * events go to their listeners. With no current ride, AppState and the fragment are set to no
 * ride.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.map.MapWrapper;

final class RideStatusMapReadyCallback implements MapReadyListener {

	final CurrentRideStatusFragment owner;

	RideStatusMapReadyCallback(CurrentRideStatusFragment currentRideStatusFragment) {
		this.owner = currentRideStatusFragment;
	}

	@Override
	public void onMapReady(com.google.android.gms.maps.GoogleMap newMap) {

		Console.wtf("CurrentRideStatusFragment", "initializeMapFragment() onCreate()");

		if (this.owner.inflater != null) {
			this.owner.mapController = new MapWrapper(newMap, this.owner.inflater);
		} else {
			this.owner.mapController = new MapWrapper(newMap);
		}

		this.owner.googleMapWrapper = newMap;

		if (AppState.lastLocation != null) {
			LatLng myLoc = new LatLng(AppState.lastLocation.getLatitude(),
					AppState.lastLocation.getLongitude());
			this.owner.mapController.moveMapTo(myLoc);
		} else {
			Console.wtf("CurrentRideStatusFragment", "most recent was null");
			LatLng defaultLatLng = Dialogs.lastLatLng(this.owner.context);
			if (defaultLatLng != null) {
				this.owner.mapController.moveMapTo(defaultLatLng);
			} else {
				this.owner.mapController.moveMapTo(new LatLng(40.713016, -74.01321));
			}
		}

		// check to see if we have a job in progress
		ActiveJobManager.loadActiveJob(this.owner.context, new ActiveJobCallback(this));

		com.google.android.gms.maps.UiSettings settings = newMap.getUiSettings();

		settings.setMapToolbarEnabled(true);
		// With all user gestures off, the map moves only through code such as moveMapTo.
		settings.setAllGesturesEnabled(false);
		settings.setMyLocationButtonEnabled(false);

		newMap.setOnMarkerClickListener(new MarkerClickListener(this));

		newMap.setOnCameraChangeListener(new CameraChangeListener(this));

		if (this.owner.currentRide == null) {
			Console.wtf("CurrentRideStatusFragment", "currentRide null");
			AppState.hasActiveRide = false;
			this.owner.currentStatus = RideStatus.NO_RIDE;
		}
	}
}
