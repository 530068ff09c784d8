/*
 * Handles the availability reply that RideLaterClickListener requests when no numeric service type
 * is chosen. On success the reply goes into AppState.cachedJson, VehicleFilter rebuilds its
 * filters from it, and the status it returns is passed to the fragment's filter banner.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class RideLaterAvailabilityCallback extends ApiCallback {

    private RideLaterClickListener parent;

    RideLaterAvailabilityCallback(RideLaterClickListener parent)
    {
        this.parent = parent;
    }

    /**
     * Errors are ignored and leave the ride state unchanged.
     */
    @Override
    public final void onFailure(String error)
    {

    }

    @Override
    public final void onSuccess(JSONObject json)
    {
        Dialogs.log("NewRideOCV4");
        // The response is cached for later reuse by the filters.
        AppState.cachedJson = json;
        int status = VehicleFilter.updateFilters(json, "NRF1214 2 ");
        parent.fragment.updateFilterBanner(status);
    }
}
