/*
 * Robolectric tests of the ride screen that Home opens after login. They cover the map centred on
 * the user's location, the pickup address that follows the map's centre, the car-filter banner,
 * nearby-car markers refreshed on a timer, and Ride Now. rideScreen hands each test the fragment
 * once its map exists. markers reads the map's marker positions so they can be compared as a set
 * with at(...). The @Before method clears the static VehicleFilter choice and seeds SeededGeocoder
 * with three places, so no test depends on state left by another.
 */
package com.mivetix.iride.fragments;

import static com.mivetix.iride.SeededGeocoder.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.SeededGeocoder;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideNowCommentsActivity;
import com.mivetix.iride.entity.VehicleFilter;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ride screen of Home: map at my location, pickup address, nearby cars, ride now. */
@Config(shadows = SeededGeocoder.class)
public class NewRideTest extends AppTestCase {

	/**
	 * These are the coordinates seeded for the Schaumburg and Tonopah addresses, so moving the
	 * camera to either gives that pickup address.
	 */
	static final LatLng SCHAUMBURG = new LatLng(41.95, -88.3), NEVADA = new LatLng(38.0, -116.0);

	/** The car filter is static app state; each test starts without a choice, as a new app does. */
	@Before
	public void noCarFilterYet() {
		VehicleFilter.clearSelection();
		// The first place sits at LAT, LNG, where the map starts (checked in the first test),
		// which is why the first pickup reads the Michigan Ave address.
		SeededGeocoder.seed(place("151 N Michigan Ave, Chicago", LAT, LNG), place("1000 N Plum Grove Rd, Schaumburg", 41.95, -88.3),
				place("Tonopah, NV", 38.0, -116.0));
	}

	/** Waits for the ride screen Home opens, with its map. */
	static NewRideFragment rideScreen(HomeActivity home) {
		// Both parts of the condition are needed: the fragment can be in content_frame before its
		// map is ready, and callers use googleMap at once.
		await("ride screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment
				&& ((NewRideFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).googleMap != null);
		return (NewRideFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Where the map's markers are, as "lat,lng". */
	@SuppressWarnings("unchecked")
	static Set<String> markers(GoogleMap map) {
		try {
			// The positions come from GoogleMap's private markers field by reflection; any
			// reflective failure is rethrown as an AssertionError so the test fails instead of
			// going on.
			Field field = GoogleMap.class.getDeclaredField("markers");
			field.setAccessible(true);
			// A TreeSet makes the comparison ignore marker order and merge duplicates. Doubles are
			// concatenated with Double.toString, so strings passed to at() must use that form,
			// e.g. "41.95,-88.3" and not "41.950,-88.30".
			Set<String> at = new TreeSet<String>();
			for (Marker marker : (List<Marker>) field.get(map)) {
				at.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
			}
			return at;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static Set<String> at(String... positions) {
		return new TreeSet<String>(Arrays.asList(positions));
	}

	@Test
	public void mapAtMyLocationWithThePickupAddressFollowingTheMap() {
		NewRideFragment f = rideScreen(loginAs("ann@rider.example", "annpass1"));
		await("pickup address", () -> f.addressButton.getText().toString().equals("151 N Michigan Ave, Chicago"));
		assertEquals(new LatLng(LAT, LNG), f.googleMap.getCameraPosition().target);
		await("filter banner", () -> f.filterText.getText().toString().equals("Showing Sedan, Black Car"));

		// Once the screen's first checks have run, dragged to where only an SUV of the black car
		// service is within reach: the pickup and the availability follow.
		idle(3000);
		f.googleMap.moveCamera(CameraUpdateFactory.newLatLng(SCHAUMBURG));
		await("new pickup", () -> f.addressButton.getText().toString().equals("1000 N Plum Grove Rd, Schaumburg"));
		await("availability there", () -> f.filterText.getText().toString().equals("Showing SUV, Black Car"));
	}

	@Test
	public void nearbyCarsOnTheTimerAndNoCarsDialog() throws Exception {
		NewRideFragment f = rideScreen(loginAs("bob@rider.example", "bobpass1", 1));
		Set<String> sedans = at("41.8837,-87.6324", "41.8912,-87.627", "41.8721,-87.6278", "42.0451,-87.6877");
		await("the sedans within 15 miles", () -> markers(f.googleMap).equals(sedans));

		// A driver takes one of them for one of Ann's upcoming rides; the next refresh leaves it out.
		String conf = null;
		// Finds the first reservation of account 1001 that is still NEW. There is no bound, so if
		// none matches, getJSONObject fails once i passes the end and the test fails.
		for (int i = 0; conf == null; i++) {
			JSONObject ride = reservations().getJSONObject(i);
			conf = ride.getString("AccountID").equals("1001") && ride.getString("SocketStatus").equals("NEW") ? ride.getString("ConfirmationNumber") : null;
		}
		standin("POST", "advance/" + conf);
		JSONObject taken = null;
		// The reservations are read again after the advance call, so the position used is the one
		// recorded for the taken car.
		for (int i = 0; taken == null; i++) {
			taken = reservations().getJSONObject(i).getString("ConfirmationNumber").equals(conf) ? reservations().getJSONObject(i) : null;
		}
		// Built in the same "lat,lng" form as markers(), so contains compares like with like.
		String takenAt = taken.getDouble("Latitude") + "," + taken.getDouble("Longitude");
		assertTrue(sedans.contains(takenAt));
		// Idles for one refresh period, read from a string resource; parseInt throws if that
		// resource is not an integer.
		idle(Integer.parseInt(app.getString(R.string.auto_refresh_nearby_cars_duration_milliseconds)));
		// 3 is the four sedans less the one taken.
		await("refresh without the taken car", () -> markers(f.googleMap).size() == 3 && !markers(f.googleMap).contains(takenAt));
		await("arrival time", () -> f.nearbyCarsText.getText().toString().matches("Nearest car is .* away"));

		// A moment later, dragged to where no car is near, and Ride Now tapped while the search
		// there runs: the request finds no cars and says so (force_allow_ride_now is false).
		idle(1000);
		f.googleMap.moveCamera(CameraUpdateFactory.newLatLng(NEVADA));
		// Ride Now is clicked only after the searching text is shown, so the request is made while
		// the Nevada search is still running.
		await("search there", () -> f.nearbyCarsText.getText().toString().equals(app.getString(R.string.searching_for_nearest_cars)));
		f.reservationControl.findViewById(R.id.button_ride_now).performClick();
		await("no cars dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& app.getString(R.string.no_cars_near_pickup_location).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(app.getString(R.string.no_nearby_cars), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(markers(f.googleMap).isEmpty());
		assertEquals(app.getString(R.string.no_nearby_cars), f.nearbyCarsText.getText().toString());
	}

	@Test
	public void rideNowGoesOnToTheRideComments() {
		HomeActivity home = loginAs("bob@rider.example", "bobpass1", 1);
		NewRideFragment f = rideScreen(home);
		// Ride Now is pressed only after cars are on the map and the pickup is the Michigan Ave
		// address.
		await("cars", () -> !markers(f.googleMap).isEmpty() && f.addressButton.getText().toString().startsWith("151"));
		f.reservationControl.findViewById(R.id.button_ride_now).performClick();
		// A one-element array, because the lambda can only capture effectively final locals. Each
		// getNextStartedActivity call takes an intent off the queue, so the match is kept here
		// instead of being asked for again.
		Intent[] comments = { null };
		await("comments", () -> {
			Intent next = shadowOf(home).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(RideNowCommentsActivity.class.getName())) {
				comments[0] = next;
			}
			return comments[0] != null;
		});
		assertTrue(comments[0].getBooleanExtra("skipToComments", false));
	}
}
