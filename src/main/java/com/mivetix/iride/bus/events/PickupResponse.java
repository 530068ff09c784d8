/*
 * Pairs a reply JSON object with the map position it was asked for; both fields are set once in
 * the constructor and never change.
 */
package com.mivetix.iride.bus.events;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

/**
 * The availability reply for a pickup point.
 */
public final class PickupResponse {
    private final JSONObject response;
    private final LatLng position;

    public PickupResponse(JSONObject response, LatLng position) {
        this.response = response;
        this.position = position;
    }
}
