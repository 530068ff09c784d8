/*
 * Reuses UpdateRideActivity's screen to collect flight details before a reservation is made.
 * onCreate writes the extras that the parent reads, then turns off the pickup time pickers and
 * relabels the button. updateRide is overridden so the checked rideParams are stored in the static
 * airlineInfo instead of being sent. airlineInfo is shared across screens, so
 * AirportDetectorDialog clears it before each airport check.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.KeyValueStore;

import java.util.Date;

/**
 * Airline, flight number, flight time and terminal of an airport pickup. It is the airport part of
 * UpdateRideActivity, with the same keys and the same airline search, but the details are kept
 * for the reservation (getAirlineInfo) instead of being sent. Expects PICKUP_TIME, a Date.
 */
public class AirlineInformationActivity extends UpdateRideActivity {
	
	public static final String PICKUP_TIME = "AirlineInformationActivity.PICKUP_TIME";
	
	/**
	 * Never null, so the reservation payload always gets its airport part; empty until the details
	 * are saved here.
	 */
	private static KeyValueStore airlineInfo = new KeyValueStore();
	
	public static KeyValueStore getAirlineInfo() {
		return airlineInfo;
	}
	
	/**
	 * Each airport check starts a ride's details anew, so a flight kept for an earlier ride is not
	 * sent with the next one.
	 */
	public static void clearAirlineInfo() {
		// A new store takes the place of the old one, so a store already handed out by
		// getAirlineInfo keeps its contents.
		airlineInfo = new KeyValueStore();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras UpdateRideActivity reads: an airport ride whose pickup and flight time start
		// at the pickup time, with no airline chosen yet.
		String pickupTimeString = dateTimeFormat.format((Date) getIntent().getSerializableExtra(PICKUP_TIME));
		// These extras must be written before super.onCreate, which reads them.
		getIntent().putExtra(FROM_AIRPORT_KEY, true).putExtra(PICKUP_TIME_KEY, pickupTimeString)
				.putExtra(FLIGHT_TIME_KEY, pickupTimeString).putExtra(FLIGHT_NUMBER_KEY, "").putExtra(TERMINAL_KEY, "");
		super.onCreate(savedInstanceState);
		// The pickup time is only shown here.
		findViewById(R.id.edit_pickup_time_control).setOnClickListener(null);
		findViewById(R.id.edit_pickup_date_control).setOnClickListener(null);
		((Button) findViewById(R.id.button_update)).setText("Continue");
	}
	
	/**
	 * The same checks as a ride update. The details are then kept and the caller continues.
	 */
	@Override
	void updateRide() {
		if (airline == null) {
			Dialogs.showMessage(context, "Attention", "Need to choose airline");
		} else if (((String) rideParams.get(FLIGHT_NUMBER_KEY)).length() == 0) {
			Dialogs.showMessage(context, "Attention", "Need to fill 'Flight number' field");
		} else {
			rideParams.put(AIRLINE_KEY, airline);
			// Stored in the same dateTimeFormat as the times passed in through the extras.
			rideParams.put(FLIGHT_TIME_KEY, dateTimeFormat.format(flightTime));
			// The store itself, not a copy, becomes the kept details.
			airlineInfo = rideParams;
			// Returns an empty result; the caller reads the details through getAirlineInfo.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}
}
