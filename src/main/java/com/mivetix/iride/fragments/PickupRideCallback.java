/*
 * Handles the availability check that CameraIdleListener starts outside its two-second window. Its
 * steps match CheckAvailabilityCallback. Success caches the response, updates filters and the
 * banner, and enables reservations before loading cars around the checked point. Failure disables
 * reservations, clears the map and cancels pending car and ETA requests.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;

import org.json.JSONObject;

final class PickupRideCallback extends ApiCallback {

    private CameraIdleListener parent;
    private LatLng pickupLatLng;

    PickupRideCallback(CameraIdleListener parent, LatLng pickupLatLng)
    {
        this.parent = parent;
        // The point that was checked, used on success so that cars load there rather than at
        // wherever the camera has moved since.
        this.pickupLatLng = pickupLatLng;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        parent.fragment.nearbyCarsText.setText(R.string.checking_availability);
    }

    @Override
    public final void onSuccess(JSONObject value)
    {
        AppState.cachedJson = value;
        int status = VehicleFilter.updateFilters(value, "NRF193");
        parent.fragment.updateFilterBanner(status);
        parent.fragment.reservationControl.enableControl(true);
        // On this branch, cars are loaded only here, after a successful check.
        parent.fragment.loadCarsNear(parent.fragment.context, pickupLatLng);
        Console.wtf("New Ride Fragment","177 moving map to " + pickupLatLng.toString());
    }

    @Override
    public final void onFailure(String error)
    {
        parent.fragment.reservationControl.disableControl(error);
        // Status 3 is passed to the banner on failure, the same value FiltersCallback treats as no
        // filters for the region.
        parent.fragment.updateFilterBanner(3);
        parent.fragment.nearbyCars.clear();
        parent.fragment.googleMap.clear();
        parent.fragment.showNoCarsMessage();

        if (parent.fragment.nearbyCarsRequest != null) parent.fragment.nearbyCarsRequest.cancel();
        // Cancelled so that responses still in flight do not act on the cleared map.
        if (parent.fragment.etaRequest != null) parent.fragment.etaRequest.cancel();
    }
}
