/*
 * Handles failed Google API client connections by ignoring them, so no retry or error resolution
 * happens here.
 */
package com.mivetix.iride.client;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Listener for failed Google API client connections
 */
final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
	
	/**
	 * The location manager argument is discarded; no field keeps it.
	 */
	ConnectionFailedListener(BetterLocationManager locationManager) {}
	
	@Override
	public final void onConnectionFailed(ConnectionResult result) {
		
	}
}
