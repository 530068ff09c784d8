/*
 * Asks TransportationJsonClient for vehicles near AppState.lastLocation and routes the reply to
 * LocationCallback. Nothing is sent while no location is known, and a NullPointerException during
 * the request is printed and dropped.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;

final class LocationRunnable implements Runnable {

	final NewRideFragment fragment;
	
	LocationRunnable(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (AppState.lastLocation != null) {
			try {
				TransportationJsonClient.checkAvailability(fragment.context, "NRF1669",
						new LatLng(AppState.lastLocation.getLatitude(),
								AppState.lastLocation.getLongitude()),
						new LocationCallback(this));
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
}
