/*
 * Route listener for the destination map that reaches the map and context through the
 * MapLayoutRunnable that built it. Each route it gets is added as a new polyline, and nothing here
 * removes the earlier ones.
 */
package com.mivetix.iride.activities;

import com.google.android.gms.maps.model.PolylineOptions;
import com.mivetix.iride.client.api.RouteListener;
import com.mivetix.iride.common.Dialogs;

/**
 * Draws the fetched route on the map. A null polyline is ignored.
 */
final class DestinationRouteCallback implements RouteListener {
	private MapLayoutRunnable parent;
	
	DestinationRouteCallback(MapLayoutRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void onRouteReady(PolylineOptions polylineOptions) {
		if (polylineOptions != null) {
			parent.activity.map.addPolyline(polylineOptions);
		}
	}

	@Override
	public void onError(String msg) {
		if(msg != null)
			if(msg.length() > 0)
				;
		// The same toast is shown for every error, and the message text is never displayed.
		Dialogs.showToast(parent.activity.context, "Can't obtain way");
	}
}
