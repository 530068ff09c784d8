/*
 * Handles a vehicle-availability reply for the ride-request flow. A success caches the JSON in
 * AppState.cachedJson, updates the vehicle filters and shows the returned count in the filter
 * banner of the fragment reached through callback.parent. A failure is only logged.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.entity.VehicleFilter;

final class NewRideJsonCallback extends ApiCallback {

	private RideRequestCallback callback;

	NewRideJsonCallback(RideRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Dialogs.log("NewRideOCV5");

		AppState.cachedJson = json;

		int vehicles = VehicleFilter.updateFilters(json, "NRF1330 2 ");
		callback.parent.fragment.updateFilterBanner(vehicles);
	}

	@Override
	public final void onFailure(String message) {
		Console.wtf("New Ride Fragment", message);
	}
}
