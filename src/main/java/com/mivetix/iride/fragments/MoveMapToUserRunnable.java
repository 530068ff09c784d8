/*
 * Reloads cars around the camera center of the static NewRideFragment.sharedMap, not the
 * fragment's own map, then logs that center.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.Console;

final class MoveMapToUserRunnable implements Runnable {

	private NewRideFragment fragment;

	MoveMapToUserRunnable(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		LatLng center = NewRideFragment.sharedMap.getCameraPosition().target;
		fragment.loadCarsNear(fragment.context, center);
		Console.wtf("New Ride Fragment", "1302 moving map to "
				+ center.toString());
	}
}
