package com.mivetix.iride.activities;

import android.location.Address;

import com.corporatetrans.omni.R;
import com.payments.cards.validation.CardValidator;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivetix.iride.client.api.RouteApi;
import com.mivetix.iride.common.Console;

final class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
	private DestinationMapReadyCallback callback;
	final RideMapReadyCallback parent;
	private boolean routeDrawn = false;
	
	CameraChangeListener(DestinationMapReadyCallback callback) {
		this.callback = callback;
		this.parent = null;
	}

	CameraChangeListener(RideMapReadyCallback parent) {
		this.parent = parent;
	}

	/**
	 * On the destination screen (callback set) it does nothing while the activity's mapInteractive
	 * is false. Otherwise every camera move clears the markers, redraws the pickup, rezooms and
	 * refreshes the map. On the ride screen (parent set) it draws the markers and route only on the
	 * first camera change. After that, routeDrawn blocks every later change.
	 */
	@Override
	public final void onCameraChange(CameraPosition position) {

		if (callback != null) {
			if (callback.activity.mapInteractive) {
				callback.activity.mapWrapper.clear();
				callback.activity.mapWrapper.showPickup();
				callback.activity.mapWrapper.zoomToMarkers(0.05, 0.05);

				DestinationActivity.refreshMap(callback.activity, false);
			}
		} else if (!this.routeDrawn) {
			Address pickupAddress = this.parent.activity.ride.getPickupAddress();
			Address dropoffAddress = this.parent.activity.ride.getDropoffAddress();
			Console.wtf("Ride Activity", "oncamerachange");
			this.parent.activity.mapWrapper.clear();
			this.parent.activity.mapWrapper.addMarker(pickupAddress, R.drawable.me_pin);
			// A drop-off with either coordinate exactly 0.0 counts as unset.
			if (!(dropoffAddress == null || dropoffAddress.getLatitude() == 0.0d || dropoffAddress.getLongitude() == 0.0d)) {
				this.parent.activity.mapWrapper.addMarker(dropoffAddress, R.drawable.dropoff_flag_pin);
			}
			this.parent.activity.mapWrapper.zoomToMarkers(0.05, 0.05);
			// A "TBD" first address line skips only the route, not the marker.
			if (!(dropoffAddress == null || dropoffAddress.getAddressLine(0).equalsIgnoreCase("TBD") || dropoffAddress.getLatitude() == 0.0d || dropoffAddress.getLongitude() == 0.0d)) {
				// The width is 2.5 passed through CardValidator.dpToPx and rounded up, so 7.5
				// becomes 8.
				RouteApi.getRoute(pickupAddress, dropoffAddress, (int) Math.ceil(CardValidator.dpToPx(this.parent.activity.context, 2.5f)), new RideRouteCallback(this));
			}
			this.routeDrawn = true;
		}
	}
}
