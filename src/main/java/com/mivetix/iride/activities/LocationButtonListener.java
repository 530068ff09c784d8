package com.mivetix.iride.activities;

import android.location.Location;
import android.location.LocationManager;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

final class LocationButtonListener implements com.google.android.gms.maps.GoogleMap.OnMyLocationButtonClickListener {
    private RideMapReadyCallback parent;

    LocationButtonListener(RideMapReadyCallback parent) {
        this.parent = parent;
    }

    @Override
    public final boolean onMyLocationButtonClick() {
        Location savedLocation = AppState.lastLocation;
        LocationManager locationManager = (LocationManager) this.parent.activity.context.getSystemService(android.content.Context.LOCATION_SERVICE);
        Location lastKnownLocation = null;
        // Among all providers, keeps the fix with the smaller getAccuracy() value and skips null
        // fixes. If no provider has a fix, lastKnownLocation stays null.
        for (String provider : locationManager.getAllProviders()) {
            Location thisLocation = locationManager.getLastKnownLocation(provider);
            if (lastKnownLocation == null) {
                if (thisLocation != null) {
                    lastKnownLocation = thisLocation;
                }
            } else if (thisLocation != null && thisLocation.getAccuracy() < lastKnownLocation.getAccuracy()) {
                lastKnownLocation = thisLocation;
            }
        }
        Location finalLocation;
        if (lastKnownLocation != null) {
            finalLocation = lastKnownLocation;
            try {
                // The saved AppState location wins when it is no older and reports no larger
                // accuracy value. A null saved location throws here, and the provider fix is kept.
                if (lastKnownLocation.getTime() <= savedLocation.getTime() && !(lastKnownLocation.getAccuracy() < savedLocation.getAccuracy())) {
                    finalLocation = savedLocation;
                }
            } catch (NullPointerException e) {
            }
        } else {
            finalLocation = savedLocation;
        }
        // If neither fix is available, only a warning is shown and the camera does not move.
        if (finalLocation != null) {
            LatLng location = new LatLng(finalLocation.getLatitude(), finalLocation.getLongitude());
            this.parent.activity.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location));
        } else {
            Dialogs.showMessage(this.parent.activity.context, this.parent.activity.getString(R.string.unable_to_find_current_location));
        }
        return false;
    }
}
