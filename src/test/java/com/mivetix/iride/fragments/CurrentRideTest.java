/*
 * Follows a ride booked through TransportationJsonClient on the current-ride screen while advance
 * steps the server's side one status per call. Static state is reset before each test and Home is
 * paused after it, so no socket, polling or filter leaks between tests. The reset covers the
 * socket, VehicleStatusHelper and VehicleFilter. The helpers book a ride, open the screen, read
 * the server's copy of the ride and reach the car marker. The tests cover status order,
 * reconnection, car movement, setting a destination mid-ride, cancelling, rating and resuming
 * after a restart.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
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
import com.mivetix.iride.client.VehicleStatusHelper;
import com.mivetix.iride.entity.VehicleFilter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The current ride (issue 12): a ride booked through the app's client is followed on the current
 * ride screen while the stand-in's driver side moves it on.
 */
public class CurrentRideTest extends AppTestCase {

	/**
	 * The drop-off for most bookings. It is also the geocoder result fed to the address picker, so
	 * the stored stop can be compared with its line.
	 */
	static final Address WACKER = address("233 S Wacker Dr, Chicago", 41.8789, -87.6359);

	/**
	 * Kept as a field so leave can pause whichever Home the test ended on; it stays null if the
	 * test fails before login.
	 */
	HomeActivity home;

	/**
	 * Static state of an earlier test is let go: its socket and followed job, as the app does before
	 * it books a ride, and its car filter, so the app picks its default car type (sedan) again.
	 */
	@Before
	public void freshRideState() {
		// Disconnects only when connected, since an earlier test may have left the shared socket
		// open.
		if (TransportationJsonClient.isWebSocketConnected()) TransportationJsonClient.getWebSocketClient().disconnect();
		VehicleStatusHelper.reset();
		VehicleFilter.clearSelection();
		VehicleFilter.setServiceTypeId(2);
		VehicleFilter.setVehicleTypeId(2045);
	}

	/** The screen is left, so its polling and bus subscription end with the test. */
	@After
	public void leave() {
		if (home != null) ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
	}

	/**
	 * Builds an Address with a single line and coordinates, the form createReservation and the
	 * picker's geocoder take.
	 */
	static Address address(String line, double lat, double lng) {
		Address a = new Address(Locale.US);
		a.setAddressLine(0, line);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	/** Books a ride now through the app's client, as the request screen does; returns its confirmation number. */
	static String book(HomeActivity home, Address pickup, Address dropoff) {
		// Waits before booking until the ride screen has set its shared map and the car filter
		// holds a full selection.
		await("ride screen", () -> NewRideFragment.sharedMap != null && VehicleFilter.isSelectionComplete());
		// A one-element array lets the anonymous callback write a result that the lambda below can
		// poll; null means no reply yet.
		String[] conf = { null };
		// The pickup time is the current local time in yyyy-MM-dd HH:mm:ss form, so the ride is
		// booked for now.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		TransportationJsonClient.createReservation(home, pickup, dropoff, now, "", "1", "0", "9001", null, null, new ApiCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				conf[0] = data.optString("ConfirmationNumber");
			}

			@Override
			public void onFailure(String message) {
				// A refusal is stored with a prefix so the digit check below fails and prints the
				// server's message.
				conf[0] = "refused: " + message;
			}
		});
		await("booking", () -> conf[0] != null);
		// A confirmation number must be all digits; a string such as "refused: ..." fails here
		// with itself as the assertion text.
		assertTrue(conf[0], conf[0].matches("\\d+"));
		return conf[0];
	}

	/** Opens the current ride from the sliding menu and waits for the ride's first status. */
	static CurrentRideStatusFragment openFromMenu(HomeActivity home) {
		home.findViewById(R.id.menu_link_current_ride).performClick();
		// screen is looked up again on each poll because the fragment is replaced asynchronously;
		// NO_RIDE means no status has arrived yet.
		await("current ride screen", () -> screen(home) != null && screen(home).currentStatus != RideStatus.NO_RIDE);
		return screen(home);
	}

	static CurrentRideStatusFragment screen(HomeActivity home) {
		Object f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Returns null while the content frame holds another fragment, so callers can poll it.
		return f instanceof CurrentRideStatusFragment ? (CurrentRideStatusFragment) f : null;
	}

	/** The ride as the stand-in holds it. */
	static JSONObject ride(String conf) throws Exception {
		// Searches the server's whole reservation list in order and returns null when no
		// confirmation number matches.
		org.json.JSONArray all = reservations();
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("ConfirmationNumber").equals(conf)) return all.getJSONObject(i);
		return null;
	}

	static String advance(String conf) throws Exception {
		// Moves the ride one status on at the server and returns the new status from the reply's
		// Data object, for example CAR ASSIGN after a fresh booking.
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
		// carMarker is a private field of the map controller, read by reflection; the result is
		// null until the controller exists.
		return f.mapController == null ? null : ReflectionHelpers.getField(f.mapController, "carMarker");
	}

	@Test
	public void liveStatusShowsEachStepInOrder() throws Exception {
		home = loginAs("ann@rider.example", "annpass1");
		String conf = book(home, address("151 N Michigan Ave, Chicago", LAT, LNG), WACKER);
		openFromMenu(home);
		// Right after booking no car is assigned, so the waiting headline shows.
		assertEquals("Please wait while we find you a vehicle", text(home, R.id.current_ride_status_headline_TV));
		assertEquals(conf, text(home, R.id.current_ride_status_text_confirmation_number));

		// Each advance returns the next status in turn: CAR ASSIGN, ENROUTE, ONLOCATION, LOADED,
		// then DROPPEDOFF.
		assertEquals("CAR ASSIGN", advance(conf));
		await("car assigned", () -> text(home, R.id.current_ride_status_headline_TV).equals("A car has been assigned"));
		assertEquals("Fleet Cars 501", text(home, R.id.current_ride_status_text_middle));
		assertEquals("Maria Lopez", text(home, R.id.current_ride_status_text_bottom));

		assertEquals("ENROUTE", advance(conf));
		await("en route", () -> shows(home, R.id.current_ride_cancel_button_VIEW) && shows(home, R.id.current_ride_arrival_time_VIEW));

		assertEquals("ONLOCATION", advance(conf));
		// Once the car is on location the cancel button is hidden.
		await("on location", () -> shows(home, R.id.current_ride_on_location_panel_RL) && !shows(home, R.id.current_ride_cancel_button_VIEW));

		assertEquals("LOADED", advance(conf));
		await("picked up", () -> shows(home, R.id.current_ride_map_enroute_onloc_madepickup_TOP_RL) && !shows(home, R.id.current_ride_on_location_panel_RL)
				&& !shows(home, R.id.current_ride_cancel_button_VIEW));

		// The connection drops; the app reconnects and takes up the ride again.
		standin("POST", "drop");
		// Both waits are needed: the first proves the drop was noticed, so the second sees a new
		// connection and not the old one.
		await("connection lost", () -> !TransportationJsonClient.isWebSocketConnected());
		await("reconnected", () -> TransportationJsonClient.isWebSocketConnected());

		assertEquals("DROPPEDOFF", advance(conf));
		// The drop-off reaching the screen shows that the reconnected socket still follows the
		// same ride.
		await("dropped off", () -> shows(home, R.id.current_ride_droppedoff_TOP_RL) && !shows(home, R.id.current_ride_map_enroute_onloc_madepickup_TOP_RL));

		// Skipping the rating leads to a new ride and posts nothing.
		home.findViewById(R.id.buttonSkip).performClick();
		await("new ride", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment);
		// The server's ride gains a Rating field only when a rating is posted.
		assertTrue(!ride(conf).has("Rating"));
	}

	@Test
	public void driverCarPositionAndArrivalTime() throws Exception {
		home = loginAs("ann@rider.example", "annpass1");
		// A pickup south of the Loop: the nearest sedan (503, Priya Shah) is about 3 miles away.
		String conf = book(home, address("3500 S Michigan Ave, Chicago", 41.8310, -87.6226), WACKER);
		// Two advances put the ride en route before the screen opens, so the screen starts with a
		// moving car.
		advance(conf);
		advance(conf);
		CurrentRideStatusFragment f = openFromMenu(home);
		await("car on the map", () -> car(f) != null);
		LatLng first = car(f).getPosition();
		await("arrival time", () -> text(home, R.id.textArrival).matches("Car is \\d+ minutes away"));
		String arrival = text(home, R.id.textArrival);
		// The marker must leave its first position while the screen is open, and the arrival text
		// must change after it.
		await("car moves on", () -> !car(f).getPosition().equals(first));
		await("arrival time updates", () -> !text(home, R.id.textArrival).equals(arrival) && text(home, R.id.textArrival).startsWith("Car "));

		advance(conf);
		await("driver and car", () -> shows(home, R.id.current_ride_on_location_panel_RL));
		assertEquals("Priya Shah", text(home, R.id.textDriverName));
		// The message joins the car's fleet number, colour, year, model and plate, and ends with a
		// space.
		assertEquals("Fleet Cars Car Number 503, a Silver 2020 Mercedes-Benz E 350 License Plate FLT 503 ", text(home, R.id.textMessage));
		ImageView photo = (ImageView) home.findViewById(R.id.imageDriver);
		// The photo loads asynchronously; the view holds a BitmapDrawable only once the image has
		// arrived.
		await("driver photo", () -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
	}

	@Test
	public void setDestinationDuringTheRide() throws Exception {
		home = loginAs("ann@rider.example", "annpass1");
		// Booked without a destination, near Evanston: the sedan there (504, Tom Nowak) has no photo.
		String conf = book(home, address("6500 N Sheridan Rd, Chicago", 42.0000, -87.6610), null);
		// Three advances bring the ride to on location before the screen opens.
		advance(conf);
		advance(conf);
		advance(conf);
		CurrentRideStatusFragment f = openFromMenu(home);
		await("on location", () -> shows(home, R.id.current_ride_on_location_panel_RL));
		assertEquals("Tom Nowak", text(home, R.id.textDriverName));
		// Without a driver photo, the image falls back to the placeholder resource.
		assertEquals(R.drawable.driver_placeholder, shadowOf(((ImageView) home.findViewById(R.id.imageDriver)).getDrawable()).getCreatedFromResId());
		// With no destination booked, the tap-to-set prompt is shown.
		assertTrue(shows(home, R.id.layout_address_wrapper));
		assertEquals("Tap here to set destination!", text(home, R.id.button_address));

		home.findViewById(R.id.layout_address_wrapper).performClick();
		// Home is paused while the picker runs and resumed after it finishes, following the
		// lifecycle around a started activity.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
		AddressActivity picker = next(home, AddressActivity.class);
		// The picker's own Geocoder is reached by reflection and primed so the search returns
		// WACKER.
		shadowOf((Geocoder) ReflectionHelpers.getField(picker, "geocoder")).setFromLocation(Arrays.asList(WACKER));
		EditText query = (EditText) picker.findViewById(R.id.address_query);
		query.setText("233 S Wacker");
		query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) picker.findViewById(R.id.address_list);
		await("matches", () -> list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		// Picking the first match finishes the picker with its result.
		assertTrue(picker.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);

		// The prompt hides once the destination has been sent.
		await("destination sent", () -> !shows(home, R.id.layout_address_wrapper));
		JSONObject ride = ride(conf);
		// The server's ride keeps the picked address as its second stop, at index 1.
		assertEquals("233 S Wacker Dr, Chicago", ride.getJSONArray("StopsArray").getJSONObject(1).getJSONObject("Address").getString("FormattedAddress"));
	}

	@Test
	public void cancelAfterConfirming() throws Exception {
		home = loginAs("ann@rider.example", "annpass1");
		String conf = book(home, address("151 N Michigan Ave, Chicago", LAT, LNG), WACKER);
		// One advance gives an assigned car, the state in which the cancel button is offered.
		advance(conf);
		openFromMenu(home);
		await("car assigned", () -> text(home, R.id.current_ride_status_headline_TV).equals("A car has been assigned"));
		home.findViewById(R.id.current_ride_new_carassign_cancel_BUT).performClick();
		android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to cancel your ride?", shadowOf(confirm).getMessage().toString());
		// The cancel request is sent only after the positive button of the confirmation dialog is
		// clicked.
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		await("ride cancelled", () -> shows(home, R.id.current_ride_cancelled_TOP_RL));
		// The server marks the ride CANCELLED in its SocketStatus field.
		assertEquals("CANCELLED", ride(conf).getString("SocketStatus"));
		// After the cancelled view, the screen falls back to the no-ride view.
		await("no active ride", () -> shows(home, R.id.current_ride_noride_TOP_RL));

		// Nothing holds the rider back from a new ride.
		home.findViewById(R.id.menu_link_ride_now).performClick();
		await("new ride", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment);
		await("ride now", () -> shows(home, R.id.button_ride_now));
	}

	@Test
	public void rateAfterDropOff() throws Exception {
		home = loginAs("ann@rider.example", "annpass1");
		String conf = book(home, address("151 N Michigan Ave, Chicago", LAT, LNG), WACKER);
		CurrentRideStatusFragment f = openFromMenu(home);
		// Each advance is paired with the status the screen must reach before the next one, so no
		// step can be skipped unseen.
		for (RideStatus status : new RideStatus[] { RideStatus.CAR_ASSIGN, RideStatus.EN_ROUTE, RideStatus.ON_LOCATION, RideStatus.MADE_PICKUP,
				RideStatus.DROPPED_OFF }) {
			advance(conf);
			await(status.name(), () -> f.currentStatus == status);
		}
		await("rating", () -> shows(home, R.id.current_ride_droppedoff_TOP_RL));
		((RatingBar) home.findViewById(R.id.rating_bar)).setRating(4);
		((EditText) home.findViewById(R.id.text_comments)).setText("Smooth ride");
		home.findViewById(R.id.buttonSubmit).performClick();
		await("thanks", () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog
				&& "Thanks for the feedback!".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))));
		// The rating and comment entered on the screen are stored on the server's ride.
		assertEquals(4, ride(conf).getInt("Rating"));
		assertEquals("Smooth ride", ride(conf).getString("RatingComment"));
		await("new ride", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment);
	}

	@Test
	public void currentRideFromHomeOnStart() throws Exception {
		HomeActivity first = loginAs("ann@rider.example", "annpass1");
		String conf = book(first, address("151 N Michigan Ave, Chicago", LAT, LNG), WACKER);
		// Two advances put the ride en route, so the restarted Home finds an active ride.
		advance(conf);
		advance(conf);
		// The app starts again; the saved login brings Home, which knows the ride is active.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(first);
		com.mivetix.iride.activities.WelcomeActivity welcome = start(com.mivetix.iride.activities.WelcomeActivity.class).get();
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		home = next(welcome, HomeActivity.class);
		// The ride button must be both shown and enabled before it is tapped.
		await("ride screen", () -> shows(home, R.id.button_ride_now) && home.findViewById(R.id.button_ride_now).isEnabled());
		home.findViewById(R.id.button_ride_now).performClick();
		await("active ride dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Active Ride".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		// The negative button of the Active Ride dialog leads to the current ride screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		await("current ride", () -> screen(home) != null && shows(home, R.id.current_ride_cancel_button_VIEW));
		// Taking up the ride again leaves the socket connected.
		assertTrue(TransportationJsonClient.isWebSocketConnected());
	}
}
