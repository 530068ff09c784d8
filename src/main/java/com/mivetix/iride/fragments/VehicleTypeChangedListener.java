/*
 * Change handler for the vehicle type wheel of CarFilterFragment. It shares ignoreWheelChanges
 * with the scroll listeners, so a change seen while the flag is true is dropped, not queued.
 */
package com.mivetix.iride.fragments;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Applies a new vehicle type choice, except while a wheel is scrolling or being filled; the scroll
 * listener applies it when the scroll ends.
 */
final class VehicleTypeChangedListener implements OnWheelChangedListener {

	private CarFilterFragment fragment;

	VehicleTypeChangedListener(CarFilterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!fragment.ignoreWheelChanges) {
			CarFilterFragment.onVehicleTypeSelected(fragment);
		}
	}
}
