/*
 * Checks that the two wheels of the car filter pick which cars the ride screen lists and marks on
 * its map; the wheels are opened from the header into the sliding menu. drag fakes a finger swipe
 * on a wheel and then lets the looper run so the wheel settles. The filter's label reads service
 * then vehicle, while the ride screen's banner reads vehicle then service. The selection is
 * cleared first because VehicleFilter keeps it statically across tests.
 */
package com.mivetix.iride.fragments;

import static com.mivetix.iride.fragments.NewRideTest.at;
import static com.mivetix.iride.fragments.NewRideTest.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.SeededGeocoder;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.entity.VehicleFilter;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The car filter of the ride screen, in the secondary sliding menu. */
@Config(shadows = SeededGeocoder.class)
public class CarFilterTest extends AppTestCase {

	/** Drags the wheel by whole rows; a positive count brings the items below into the middle. */
	static void drag(WheelView wheel, int rows) {
		// One row is taken as a fifth of the wheel's height, and getHeight() / 5 is integer
		// division. For example, on a 500 px wheel with rows = -1 the finger moves from y = 250
		// down to 350, pulling the item above into the middle.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, to = y - rows * (wheel.getHeight() / 5);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
		// Gives the wheel's scroll time to end so getCurrentItem and the label show the new row.
		idle(1000);
	}

	@Test
	public void serviceAndVehicleTypeChooseTheCarsShown() {
		VehicleFilter.clearSelection();
		HomeActivity home = loginAs("bob@rider.example", "bobpass1", 1);
		NewRideFragment ride = NewRideTest.rideScreen(home);
		await("filter banner", () -> ride.filterText.getText().toString().equals("Showing Sedan, Black Car"));

		// The filter button in the header opens the wheels, filled from checkavailability here.
		home.getSupportActionBar().getCustomView().findViewById(R.id.buttonExtra).performClick();
		CarFilterFragment filter = (CarFilterFragment) home.getSupportFragmentManager().findFragmentById(R.id.car_filter_frame);
		TextView label = (TextView) filter.getView().findViewById(R.id.car_filter_label);
		// The menu is opened and filled asynchronously, so a shown view and the label's full text
		// are awaited together.
		await("filter menu", () -> shown(filter.getView()) && label.getText().toString().equals("Black Car, Sedan"));
		assertTrue(home.getSlidingMenu().isMenuShowing());
		// The starting point is the second service row and the first vehicle row, which matches
		// the banner awaited above.
		assertEquals(1, filter.serviceTypeWheel.getCurrentItem());
		assertEquals(0, filter.vehicleTypeWheel.getCurrentItem());

		// Taxi, the service above: the banner and the cars on the map follow.
		drag(filter.serviceTypeWheel, -1);
		// The label is checked straight after the drag's idle. The banner and markers are awaited
		// because they may change only after further looper work.
		assertEquals("Taxi, Taxi", label.getText().toString());
		await("taxis", () -> ride.filterText.getText().toString().equals("Showing Taxi, Taxi")
				&& markers(ride.googleMap).equals(at("41.88,-87.64", "41.868,-87.635", "41.7868,-87.7522")));

		// Back to Black Car, then its SUV: the one SUV within 15 miles.
		drag(filter.serviceTypeWheel, 1);
		drag(filter.vehicleTypeWheel, 1);
		assertEquals("Black Car, SUV", label.getText().toString());
		await("SUV", () -> ride.filterText.getText().toString().equals("Showing SUV, Black Car")
				&& markers(ride.googleMap).equals(at("41.8955,-87.639")));
	}
}
