/*
 * Applies one ride update to the status screen. The status child fragment gets the ride, the map
 * location is refreshed when one is known, and the first update that carries a driver opens the
 * car info view, which then gets the same ride through NotifyRideRunnable.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Console;
import com.mivetix.iride.model.DriverModel;
import com.mivetix.iride.model.RideDetails;

final class RideUpdateRunnable implements Runnable {
    final StatusFragment fragment;
    final RideDetails ride;

    RideUpdateRunnable(StatusFragment fragment, RideDetails ride) {
        this.fragment = fragment;
        this.ride = ride;
    }

    public void run() {
        Console.wtf("iRide Status Fragment", "rideupdate:" + ride.getPickupAddress().toString());
        fragment.statusFragment.onJobUpdated(ride);
        if (fragment.location != null) {
            DeferredViewFragment.setLocation();
        }

        DriverModel driverInfo = ride.getDriver();

        // infoShown is set before showCarInfo, so later updates with a driver don't open the view
        // again.
        if (!fragment.infoShown && driverInfo != null) {
            StatusFragment.setInfoShown(fragment, true);
            NotifyRideRunnable runnable = new NotifyRideRunnable(this);
            StatusFragment.showCarInfo(fragment, runnable);
        }
    }
}
