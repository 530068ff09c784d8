/*
 * Replaces AppState.cachedJson with each successful reply object, then passes that object to
 * VehicleFilter.updateFilters with a tag naming the nearby cars caller.
 */
package com.mivetix.iride.client;

import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.entity.VehicleFilter;

import org.json.JSONObject;

/**
 * Availability check made for the nearby cars when no service type is selected yet. It caches the
 * reply in AppState and updates the vehicle filters. Failures are only logged.
 */
final class NearbyCarsAvailabilityCallback extends ApiCallback {

	@Override
	public final void onSuccess(JSONObject json) {
		AppState.cachedJson = json;
		VehicleFilter.updateFilters(json, "TJC nearby cars");
	}

	@Override
	public final void onFailure(String message) {
		// A failure leaves both the cached reply and the filters as they were.
		Console.wtf("Transportation JSON Client Usage", message);
	}
}
