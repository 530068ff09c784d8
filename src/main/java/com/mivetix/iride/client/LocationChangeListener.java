package com.mivetix.iride.client;

import android.location.Location;

import com.google.android.gms.location.LocationListener;
import com.mivetix.iride.bus.events.LocationUpdateEvent;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.AppState;

final class LocationChangeListener implements LocationListener {
	
	@Override
	public final void onLocationChanged(Location newLoc) {
		Console.verboseLog(BetterLocationManager.TAG, "Location changed: " + newLoc.toString());
		// Stored before the connected check, so lastLocation stays current even when nothing is
		// posted.
		BetterLocationManager.lastLocation = newLoc;
		
		// Post the location to the main event bus
		if(BetterLocationManager.connected) {
			if(BetterLocationManager.bus != null) {
				// Each update goes to exactly one receiver: the new ride screen when it exists,
				// otherwise the main bus.
				if(AppState.newRideFragment != null) {
					AppState.newRideFragment.onUserLocationUpdate(new LocationUpdateEvent(newLoc));
				} else {
					BetterLocationManager.bus.post(new LocationUpdateEvent(newLoc));
				}
			} else {
				Console.info(BetterLocationManager.TAG, "Posting onConnected location mainthreadeventbus was null");
			}
		} else {
			Console.info(BetterLocationManager.TAG, "Posting onConnected location use event bus was false");
		}
	}
}
