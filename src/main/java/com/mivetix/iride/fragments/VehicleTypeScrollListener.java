/*
 * Scroll handler for the vehicle type wheel. ignoreWheelChanges is one field for both wheels, so a
 * scroll on this wheel also mutes change events from the service type wheel until it stops.
 */
package com.mivetix.iride.fragments;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Holds back wheel changes while the vehicle type wheel scrolls, and applies the choice where it
 * stops.
 */
final class VehicleTypeScrollListener implements OnWheelScrollListener {

	private CarFilterFragment fragment;

	VehicleTypeScrollListener(CarFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollingStarted(WheelView wheel) {
		fragment.ignoreWheelChanges = true;
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		fragment.ignoreWheelChanges = false;
		CarFilterFragment.onVehicleTypeSelected(fragment);
	}
}
