/*
 * Reloads cars around the camera center of the fragment's own map and logs that center; it does
 * nothing while that map is null.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.Console;

final class MoveMapToRideRunnable implements Runnable {

	private NewRideFragment fragment;
	
	MoveMapToRideRunnable(NewRideFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		if (fragment.googleMap != null) {
			LatLng center = fragment.googleMap.getCameraPosition().target;
			fragment.loadCarsNear(fragment.context, center);
			Console.wtf("New Ride Fragment", "1325 moving map to "
					+ center.toString());
		}
	}
}
