/*
 * On each map camera change, marks the owning fragment visible and redraws its ride markers from
 * state reached through the RideStatusMapReadyCallback's owner. The car is drawn at the last known
 * position, then the pickup, and for some rides the dropoff, after which the map zooms to fit the
 * markers.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.mivetix.iride.client.VehicleStatusHelper;

final class CameraChangeListener
  implements GoogleMap.OnCameraChangeListener
{
	private RideStatusMapReadyCallback parent;

	CameraChangeListener(RideStatusMapReadyCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onCameraChange(CameraPosition cameraPosition) {
		this.parent.owner.visibleNow = true;
		// The car is drawn only when both a position and a current ride are known.
		if (this.parent.owner.currentLatLng != null) {
			if (this.parent.owner.currentRide != null)
				this.parent.owner.mapController.showCar(this.parent.owner.currentRide.getDriver(), this.parent.owner.currentLatLng);
		}
		if (this.parent.owner.currentRide != null) {
			this.parent.owner.mapController.updatePickup(this.parent.owner.currentRide);
			// The dropoff is drawn and the map zoomed only when the ride has a dropoff address and
			// VehicleStatusHelper reports index 4. Any other index leaves the dropoff marker and
			// the zoom as they were.
			if ((this.parent.owner.currentRide.getDropoffAddress() != null) &&
					(VehicleStatusHelper.getStatusIndex(this.parent.owner.currentRide) == 4)) {
				this.parent.owner.mapController.updateDropoff(this.parent.owner.currentRide);
				this.parent.owner.mapController.zoomToMarkers(0.05, 0.05);
			}
		}
	}
}
