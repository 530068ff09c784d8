/*
 * Requests vehicle availability around AppState.lastLocation and sends the reply to
 * RideLocationCallback.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;

final class RideLocationRunnable implements Runnable {

	final NewRideFragment fragment;

	RideLocationRunnable(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// check available vehicles around the last known location
		try {
			TransportationJsonClient.checkAvailability(fragment.context,
					"NRF1610", new LatLng(AppState.lastLocation
							.getLatitude(),
							AppState.lastLocation
							.getLongitude()),
							new RideLocationCallback(this));
		} catch (NullPointerException e) {
			e.printStackTrace();
			fragment.refreshAvailability();
		}

	}
}
