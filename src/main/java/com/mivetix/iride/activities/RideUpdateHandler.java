/*
 * Applies an updated ride to the RideActivity. It stores the new pickup time, copies the flight
 * fields into the ride, puts the pickup time on the listener's label and refreshes the update
 * button.
 */
package com.mivetix.iride.activities;

import java.util.Date;

import org.json.JSONObject;

import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.KeyValueStore;

final class RideUpdateHandler implements RideUpdateCallback {
    private OpenUpdateRideListener parent;

    RideUpdateHandler(OpenUpdateRideListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onRideUpdated(KeyValueStore changedValues, JSONObject response) {
        Console.wtf("Ride Activity", "oUC ");
        String pickupTimeString = (String) changedValues.get("pickup_time");
        // The raw server-format string is stored before parsing, so it is set even when parsing
        // fails.
        this.parent.activity.ride.setPickupTime(pickupTimeString);
        Console.wtf("Ride Activity", "dddate=" + response.toString());
        try {
            // If parsing fails, the label shows the raw server string. A null flight_time,
            // airline, flight_number or terminal throws on toString and skips the setters after
            // it, but the formatted time is kept.
            Date pickupDate = RideActivity.serverDateFormat.parse(pickupTimeString);
            pickupTimeString = RideActivity.displayDateFormat.format(pickupDate);
            this.parent.activity.ride.setFlightTime(changedValues.get("flight_time").toString());
            this.parent.activity.ride.setAirline(changedValues.get("airline").toString());
            this.parent.activity.ride.setFlightNumber(changedValues.get("flight_number").toString());
            this.parent.activity.ride.setTerminal(changedValues.get("terminal").toString());
        } catch (Exception e) {
        }
        this.parent.label.setText(pickupTimeString);
        this.parent.activity.setupUpdateButton();
    }
}
