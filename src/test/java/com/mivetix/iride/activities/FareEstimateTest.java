/*
 * Opens the fare estimate from the destination screen twice. With no destination, it shows a toast
 * and finishes. With a destination, it lists priced rows whose amounts add up to the last row's
 * total, and a disclaimer built from the route's distance and time.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TableLayout;

import com.corporatetrans.omni.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.directions.Directions;

public class FareEstimateTest extends RideRequestCase {

	@Test
	public void pricesOfTheRouteListedRowByRow() {
		rideScreen("bob@rider.example", "bobpass1", 1);
		DestinationActivity destination = destinationScreen();

		// Without a destination there is no route to price: the estimate says so and closes.
		destination.findViewById(R.id.button_price).performClick();
		FareEstimateActivity estimate = open(destination, FareEstimateActivity.class);
		await("estimate closes", () -> estimate.isFinishing());
		assertEquals("Cannot estimate fare", ShadowToast.getTextOfLatestToast());

		chooseDestination(destination, "wacker");
		destination.findViewById(R.id.button_price).performClick();
		FareEstimateActivity fare = open(destination, FareEstimateActivity.class);
		await("prices", () -> fare.pricesContainer.getVisibility() == View.VISIBLE);
		assertFalse(fare.isFinishing());

		TableLayout rows = (TableLayout) fare.findViewById(R.id.prices_layout);
		List<String> names = new ArrayList<String>();
		double sum = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			names.add(text(rows.getChildAt(i).findViewById(R.id.row_name)));
			// Prices are shown with a dollar sign, so the sign is stripped before parsing.
			double amount = Double.parseDouble(text(rows.getChildAt(i).findViewById(R.id.row_price)).replace("$", ""));
			// Every row but the last adds and the total subtracts, so a sum near zero means the
			// parts equal the total; for example, 5 + 10 + 3 + 0 + 2 - 20 = 0.
			sum += i < rows.getChildCount() - 1 ? amount : -amount;
		}
		assertEquals(Arrays.asList("Base Rate", "Distance Charge", "Time Charge", "Minimum Fare Adjustment", "Gratuity", "Estimated Total"), names);
		assertEquals("the total adds up", 0, sum, 0.005);
		// Priced from the route between the pickup and the destination.
		double miles = Directions.distanceMiles(LAT, LNG, WILLIS_TOWER.getLatitude(), WILLIS_TOWER.getLongitude());
		assertEquals(String.format(Locale.US, "Disclaimer: Estimate for Sedan (%.1f miles, %.0f minutes). Tolls, parking and waiting time are extra.",
				miles, Directions.durationMinutes(miles)), text(fare.disclaimerText));
	}
}
