/*
 * Ride lifecycle states, NEW through CANCELLED plus NO_RIDE; the constructor accepts a code but
 * keeps nothing.
 */
package com.mivetix.iride.fragments;

public enum RideStatus {
    NEW(0),
    CAR_ASSIGN(1),
    EN_ROUTE(2),
    ON_LOCATION(3),
    MADE_PICKUP(4),
    DROPPED_OFF(5),
    CANCELLED(6),
    NO_RIDE(999);

    public static RideStatus[] copyValues() {
        return values().clone();
    }

    RideStatus(int code) {}
}
