package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivetix.iride.client.VehicleStatusHelper;

final class CameraChangeListener
  implements GoogleMap.OnCameraChangeListener
{
	private RideStatusMapReadyCallback fragment;

	CameraChangeListener(RideStatusMapReadyCallback fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onCameraChange(CameraPosition cameraPosition) {
		// Every camera move redraws the ride. Moving the driver marker needs both a known location
		// and a current ride.
		this.fragment.owner.visibleNow = true;
		if (this.fragment.owner.currentLatLng != null) {
			if (this.fragment.owner.currentRide != null)
				this.fragment.owner.mapController.showCar(this.fragment.owner.currentRide.getDriver(), this.fragment.owner.currentLatLng);
		}
		if (this.fragment.owner.currentRide != null) {
			this.fragment.owner.mapController.updatePickup(this.fragment.owner.currentRide);
			// The dropoff is drawn and the bounds are fitted only when the ride has a dropoff
			// address and its status is 4.
			if ((this.fragment.owner.currentRide.getDropoffAddress() != null) &&
					(VehicleStatusHelper.getStatusIndex(this.fragment.owner.currentRide) == 4)) {
				this.fragment.owner.mapController.updateDropoff(this.fragment.owner.currentRide);
				this.fragment.owner.mapController.zoomToMarkers(0.05, 0.05);
			}
		}
	}
}
