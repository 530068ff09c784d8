/*
 * Action a history list runs on a tapped ride, supplied by each subclass.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.model.Ride;

interface RideClickHandler {
    void onRideClick(Ride ride);
}
