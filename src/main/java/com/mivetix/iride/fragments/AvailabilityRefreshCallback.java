/*
 * Closes the progress through Dialogs.log before any state changes, then stores the reply and lets
 * VehicleFilter rebuild the filters from it. The vehicle count that VehicleFilter returns drives
 * the banner.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.entity.VehicleFilter;

/**
 * Caches the reply JSON in AppState, updates the vehicle filters and hands the count to the
 * fragment. Failures are only logged.
 */
final class AvailabilityRefreshCallback extends ApiCallback
{

	private NewRideFragment fragment;
	
	AvailabilityRefreshCallback(NewRideFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onSuccess(JSONObject json) {
		Dialogs.log("NewRide1650");
		
		AppState.cachedJson = json;
		
		int vehicles = VehicleFilter.updateFilters(json, "NRF1652 2 ");
		fragment.updateFilterBanner(vehicles );
	}

	@Override
	public final void onFailure(String message) {
		// Unlike success, failure closes no progress.
		Console.wtf("New Ride Fragment", message);
	}
}
