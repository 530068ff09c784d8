/*
 * Handles the vehicle-availability reply requested by RideLocationRunnable. A success caches the
 * JSON in AppState.cachedJson, updates the vehicle filters and passes the returned count to the
 * fragment's filter banner; a failure is only logged.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.entity.VehicleFilter;

final class RideLocationCallback extends ApiCallback {

	private RideLocationRunnable runnable;

	RideLocationCallback(RideLocationRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Dialogs.log("NewRide1615");

		AppState.cachedJson = json;

		int vehicles = VehicleFilter.updateFilters(json, "NRF1620 2 ");
		runnable.fragment.updateFilterBanner(vehicles);
	}

	@Override
	public final void onFailure(String message) {
		Console.wtf("New Ride Fragment", message);
	}
}
