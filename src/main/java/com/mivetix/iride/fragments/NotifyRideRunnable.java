/*
 * Passes the owning update's ride to the fragment's car info fragment, and skips the call while
 * that fragment is null.
 */
package com.mivetix.iride.fragments;

final class NotifyRideRunnable implements Runnable {
    private RideUpdateRunnable owner;

    NotifyRideRunnable(RideUpdateRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        if(owner.fragment.carInfoFragment != null) {
            owner.fragment.carInfoFragment.onJobUpdated(owner.ride);
        }
    }
}
