/*
 * Checks that searching a destination draws one route with two markers, shows the address, the
 * clear button and an arrival estimate. It also checks that clearing empties the address and
 * removes every route and marker.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.corporatetrans.omni.R;

import org.junit.Test;

public class DestinationTest extends RideRequestCase {

	@Test
	public void searchedDestinationRoutedAndCleared() {
		rideScreen("bob@rider.example", "bobpass1", 1);
		DestinationActivity destination = destinationScreen();
		chooseDestination(destination, "wacker");

		await("route", () -> onMap(destination.map, "polylines").size() == 1);
		assertEquals(WILLIS_TOWER.getAddressLine(0), text(destination.addressText));
		assertEquals(2, onMap(destination.map, "markers").size());
		assertTrue(shown(destination.clearDestinationButton));
		await("arrival estimate", () -> shown(destination.estimateText) && text(destination.estimateText).startsWith("Estimated arrival"));

		destination.clearDestinationButton.performClick();
		// A second of scheduled work lets any late map update run before the map is counted.
		idle(1000);
		assertEquals("", text(destination.addressText));
		assertFalse(shown(destination.clearDestinationButton));
		assertEquals(0, onMap(destination.map, "polylines").size() + onMap(destination.map, "markers").size());
	}
}
