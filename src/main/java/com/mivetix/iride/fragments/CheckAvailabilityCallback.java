/*
 * Handles the availability check that CameraIdleListener fires inside its two-second window.
 * Success caches the response in AppState, refreshes filters and the banner, enables reservations
 * and reloads cars around the checked point. Failure disables reservations, empties the map and
 * cancels the fragment's pending car and ETA requests.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class CheckAvailabilityCallback extends ApiCallback {

    private CameraIdleListener parent;
    private LatLng pickupLatLng;

    CheckAvailabilityCallback(CameraIdleListener parent, LatLng pickupLatLng)
    {
        this.parent = parent;
        // Kept so that onSuccess loads cars around the point that was checked, not the current
        // camera center.
        this.pickupLatLng = pickupLatLng;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        parent.fragment.nearbyCarsText.setText(R.string.checking_availability);
    }

    @Override
    public final void onSuccess(JSONObject json)
    {
        Dialogs.log("NewRideFragCheckAvail");
        AppState.cachedJson = json;
        int status = VehicleFilter.updateFilters(json, "NRF237 2 ");
        parent.fragment.updateFilterBanner(status);
        parent.fragment.reservationControl.enableControl(true);
        parent.fragment.loadCarsNear(parent.fragment.context, pickupLatLng);
    }

    @Override
    public final void onFailure(String error)
    {
        Console.wtf("New Ride Fragment", error);
        parent.fragment.reservationControl.disableControl(error);
        // Status 3 is the same value FiltersCallback treats as no filters for the region.
        parent.fragment.updateFilterBanner(3);
        parent.fragment.nearbyCars.clear();
        // GoogleMap.clear removes every marker and overlay, not only the car markers.
        parent.fragment.googleMap.clear();
        parent.fragment.showNoCarsMessage();

        // Cancelled so that car or ETA responses still in flight do not act on the map that was
        // just cleared.
        if (parent.fragment.nearbyCarsRequest != null) parent.fragment.nearbyCarsRequest.cancel();
        if (parent.fragment.etaRequest != null) parent.fragment.etaRequest.cancel();
    }
}
