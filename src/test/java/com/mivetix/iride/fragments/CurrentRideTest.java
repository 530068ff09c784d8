package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.AddressActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.entity.VehicleFilter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The current ride (issue 12): a ride booked through the app's client is followed on the current
 * ride screen while the stand-in's driver side moves it on.
 */
public class CurrentRideTest extends AppTestCase {

	static final Address WACKER = address("233 S Wacker Dr, Chicago", 41.8789, -87.6359);

	static Address address(String line, double lat, double lng) {
		Address a = new Address(Locale.US);
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/** Books a ride now through the app's client, as the request screen does; returns its confirmation number. */
	static String book(HomeActivity home, Address pickup, Address dropoff) {
		await("ride screen", () -> NewRideFragment.sharedMap != null && VehicleFilter.isSelectionComplete());
		String[] conf = { null };
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		TransportationJsonClient.createReservation(home, pickup, dropoff, now, "", "1", "0", "9001", null, null, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				conf[0] = data.optString("ConfirmationNumber");
			}

			@Override
			public void onFailure(String message) {
				conf[0] = "refused: " + message;
			}
		});
		await("booking", () -> conf[0] != null);
		assertTrue(conf[0], conf[0].matches("\\d+"));
		return conf[0];
	}

	/** Opens the current ride from the sliding menu and waits for the ride's first status. */
	static CurrentRideStatusFragment openFromMenu(HomeActivity home) {
		home.findViewById(R.id.menu_link_current_ride).performClick();
		await("current ride screen", () -> screen(home) != null && screen(home).currentStatus != RideStatus.NO_RIDE);
		return screen(home);
	}

	static CurrentRideStatusFragment screen(HomeActivity home) {
		Object f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return f instanceof CurrentRideStatusFragment ? (CurrentRideStatusFragment) f : null;
	}

	static String advance(String conf) throws Exception {
		return new JSONObject(standin("POST", "advance/" + conf)).getJSONObject("Data").getString("status");
	}

	static String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	static boolean shows(HomeActivity home, int id) {
		return shown(home.findViewById(id));
	}

	/** The car's marker on the screen's map. */
	static Marker car(CurrentRideStatusFragment f) {
		return f.mapController == null ? null : ReflectionHelpers.getField(f.mapController, "carMarker");
	}

	@Test
	public void liveStatusShowsEachStepInOrder() throws Exception {
		HomeActivity home = loginAs("ann@rider.example", "annpass1");
		String conf = book(home, address("151 N Michigan Ave, Chicago", LAT, LNG), WACKER);
		openFromMenu(home);
		assertEquals("Please wait while we find you a vehicle", text(home, R.id.current_ride_status_headline_TV));
		assertEquals(conf, text(home, R.id.current_ride_status_text_confirmation_number));

		assertEquals("CAR ASSIGN", advance(conf));
		await("car assigned", () -> text(home, R.id.current_ride_status_headline_TV).equals("A car has been assigned"));
		assertEquals("Fleet Cars 501", text(home, R.id.current_ride_status_text_middle));
		assertEquals("Maria Lopez", text(home, R.id.current_ride_status_text_bottom));

		assertEquals("ENROUTE", advance(conf));
		await("en route", () -> shows(home, R.id.current_ride_cancel_button_VIEW) && shows(home, R.id.current_ride_arrival_time_VIEW));

		assertEquals("ONLOCATION", advance(conf));
		await("on location", () -> shows(home, R.id.current_ride_on_location_panel_RL) && !shows(home, R.id.current_ride_cancel_button_VIEW));

		assertEquals("LOADED", advance(conf));
		await("picked up", () -> shows(home, R.id.current_ride_map_enroute_onloc_madepickup_TOP_RL) && !shows(home, R.id.current_ride_on_location_panel_RL)
				&& !shows(home, R.id.current_ride_cancel_button_VIEW));

		// The connection drops; the app reconnects and takes up the ride again.
		standin("POST", "drop");
		await("connection lost", () -> !TransportationJsonClient.isWebSocketConnected());
		await("reconnected", () -> TransportationJsonClient.isWebSocketConnected());

		assertEquals("DROPPEDOFF", advance(conf));
		await("dropped off", () -> shows(home, R.id.current_ride_droppedoff_TOP_RL) && !shows(home, R.id.current_ride_map_enroute_onloc_madepickup_TOP_RL));
	}

	@Test
	public void driverCarPositionAndArrivalTime() throws Exception {
		HomeActivity home = loginAs("ann@rider.example", "annpass1");
		// A pickup south of the Loop: the nearest sedan (503, Priya Shah) is about 3 miles off.
		String conf = book(home, address("2500 S Michigan Ave, Chicago", 41.8466, -87.6237), WACKER);
		advance(conf);
		advance(conf);
		CurrentRideStatusFragment f = openFromMenu(home);
		await("car on the map", () -> car(f) != null);
		LatLng first = car(f).getPosition();
		await("arrival time", () -> text(home, R.id.textArrival).matches("Car is \\d+ minutes away"));
		String arrival = text(home, R.id.textArrival);
		System.out.println("ARRIVAL " + arrival + " at " + first);
		await("car moves on", () -> !car(f).getPosition().equals(first));
		await("arrival time updates", () -> !text(home, R.id.textArrival).equals(arrival) && text(home, R.id.textArrival).startsWith("Car "));
		System.out.println("ARRIVAL " + text(home, R.id.textArrival) + " at " + car(f).getPosition());

		advance(conf);
		await("driver and car", () -> shows(home, R.id.current_ride_on_location_panel_RL));
		assertEquals("Priya Shah", text(home, R.id.textDriverName));
		assertEquals("Fleet Cars Car Number 503, a Silver 2020 Mercedes-Benz E 350 License Plate FLT 503 ", text(home, R.id.textMessage));
		ImageView photo = (ImageView) home.findViewById(R.id.imageDriver);
		await("driver photo", () -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}
}
