/*
 * Pairs an UpdateRideActivity with one airline query, so a reply can be checked against the
 * activity's current search.
 */
package com.mivetix.iride.activities;

final class AirlineSearchHolder {
    final UpdateRideActivity activity;
    String airlineQuery;

    public AirlineSearchHolder(UpdateRideActivity activity, String query) {
        this.activity = activity;
        this.airlineQuery = query;
    }
}
