/*
 * Opens a logged-in rider's upcoming rides from the menu and tests the ride details screen: what
 * it shows and maps, cancel, reschedule through UpdateRideActivity, refusal of a past pickup time,
 * and request again. upcoming stores home, the list and the request that opened RideActivity in
 * fields. Later closed calls use them to hand results back to Home and to re-read the list. held
 * looks a ride up by confirmation number in reservations(), so the checks read what was saved
 * after an update or cancel, not only what the screen shows.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.fragments.NewRideFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A ride's details from the upcoming rides list: what they show, cancel, reschedule, request again. */
public class RideDetailsTest extends RideRequestCase {

	/**
	 * Set by upcoming and read again after the details close, to see the list refresh.
	 */
	ListView list;
	/**
	 * The request Home made for RideActivity; closed needs it to pass the details' result back to
	 * Home.
	 */
	IntentForResult asked;

	/** The ride as the stand-in holds it. */
	static JSONObject held(String conf) throws Exception {
		// A linear scan of the reservations, matched on ConfirmationNumber.
		JSONArray rides = reservations();
		for (int i = 0; i < rides.length(); i++) {
			if (rides.getJSONObject(i).getString("ConfirmationNumber").equals(conf)) return rides.getJSONObject(i);
		}
		// An unknown confirmation number fails the test instead of returning null.
		throw new AssertionError("no ride " + conf);
	}

	/** Logs in, opens the upcoming rides from the menu and taps the ride at the index. */
	RideActivity upcoming(String email, String password, int account, int index) {
		home = settled(loginAs(email, password, account));
		list = rideList(home, R.id.menu_link_upcoming_rides, 2);
		// Header rows come first in the adapter, so index 0 means the first ride, not the header.
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + index);
		asked = started(home, RideActivity.class);
		return open(home, asked, RideActivity.class);
	}

	/** The dialog the app shows last, once it shows. */
	static android.app.Dialog shownDialog(Class<?> type) {
		// Waits until the latest dialog is both of the type and showing; an older dialog of that
		// type left showing does not count.
		await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void detailsShowTheRideOnAMap() throws Exception {
		RideActivity details = upcoming("ann@rider.example", "annpass1", -1, 1);
		JSONObject ride = held(details.ride.getConfirmationNumber());
		assertEquals("Brokered", ride.getString("Status"));
		assertEquals("Reserved", text(details.findViewById(R.id.textStatus)));
		// Parses the held PickupTime in the server format and reformats it the way the screen
		// shows it. For example, a time of 14:30:00 appears as 02:30 PM after the month, day and
		// year.
		String date = new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ride.getString("PickupTime")));
		assertEquals(date, text(details.findViewById(R.id.textDate)));
		// The price text is "$" followed by the held Pricing Total string unchanged.
		assertEquals("$" + ride.getJSONObject("Pricing").getString("Total"), text(details.findViewById(R.id.textPrice)));
		assertEquals(ride.getString("AffiliateConfirmationNumber"), text(details.findViewById(R.id.textConfirmation)));
		assertEquals("O'Hare International Airport, Chicago, IL 60666", text(details.findViewById(R.id.textPickupAddress)));
		assertEquals("233 S Wacker Dr, Chicago, IL 60606", text(details.findViewById(R.id.textDestinationAddress)));
		// Two markers for pickup and drop-off and one polyline for the route, read from
		// GoogleMap's private lists by onMap.
		await("pickup, drop-off and route on the map", () -> onMap(details.map, "markers").size() == 2 && onMap(details.map, "polylines").size() == 1);
	}

	@Test
	public void cancelUpcomingRide() throws Exception {
		RideActivity details = upcoming("bob@rider.example", "bobpass1", 0, 1);
		String conf = details.ride.getConfirmationNumber();
		// Booked without a drop-off: TBD, and the pickup alone on the map.
		assertEquals("TBD", text(details.findViewById(R.id.textDestinationAddress)));
		await("pickup on the map", () -> onMap(details.map, "markers").size() == 1);
		assertEquals(0, onMap(details.map, "polylines").size());

		details.findViewById(R.id.buttonCancel).performClick();
		// Confirms the cancel prompt with its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("cancelled message", () -> details.getString(R.string.ride_has_been_cancelled).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// Dismisses the cancelled message; only then is the details screen expected to finish.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		closed(home, asked, details);
		// The cancel is checked on the held ride's SocketStatus, not only on the screen.
		assertEquals("CANCELLED", held(conf).getString("SocketStatus"));
		// Ride rows are the adapter count minus header and footer rows; one of the two upcoming
		// rides is left.
		await("one upcoming ride left", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
	}

	/** Sets the picker the control opens and presses its Set (or OK) button. */
	static void pick(UpdateRideActivity update, int control, Calendar when, boolean time) {
		update.findViewById(control).performClick();
		// Time controls open a TimePickerDialog and date controls a DatePickerDialog, chosen by
		// the flag.
		android.app.Dialog picker = shownDialog(time ? TimePickerDialog.class : DatePickerDialog.class);
		if (time) {
			((TimePickerDialog) picker).updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		} else {
			((DatePickerDialog) picker).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		}
		((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void rescheduleAirportRide() throws Exception {
		RideActivity details = upcoming("ann@rider.example", "annpass1", -1, 1);
		String conf = details.ride.getConfirmationNumber();
		details.findViewById(R.id.buttonUpdate).performClick();
		IntentForResult updateAsked = started(details, UpdateRideActivity.class);
		UpdateRideActivity update = open(details, updateAsked, UpdateRideActivity.class);
		assertEquals("United Airlines", ((AutoCompleteTextView) update.findViewById(R.id.airline_input)).getText().toString());

		// Starts from the ride's own pickup time and moves it to the next day at 10:15. For
		// example, a pickup at 08:00 becomes 10:15 the following day.
		Calendar pickup = Calendar.getInstance();
		pickup.setTime(update.pickupTime);
		pickup.add(Calendar.DAY_OF_MONTH, 1);
		pickup.set(Calendar.HOUR_OF_DAY, 10);
		pickup.set(Calendar.MINUTE, 15);
		pick(update, R.id.edit_pickup_date_control, pickup, false);
		pick(update, R.id.edit_pickup_time_control, pickup, true);
		Calendar landing = Calendar.getInstance();
		// The landing keeps the flight's date; only its time becomes 21:05.
		landing.setTime(update.flightTime);
		landing.set(Calendar.HOUR_OF_DAY, 21);
		landing.set(Calendar.MINUTE, 5);
		pick(update, R.id.edit_flight_time_control, landing, true);
		AutoCompleteTextView airline = (AutoCompleteTextView) update.findViewById(R.id.airline_input);
		// Typed lowercase; the suggestion picked supplies the full name checked later as Delta Air
		// Lines.
		airline.setText("delta");
		await("airline suggestions", () -> airline.isPopupShowing());
		airline.setListSelection(0);
		airline.performCompletion();
		((EditText) update.findViewById(R.id.flight_number_input)).setText("DL 42");
		((EditText) update.findViewById(R.id.terminal_input)).setText("2");
		update.findViewById(R.id.button_update).performClick();
		// The update's result goes back to the details screen, which then shows the new date
		// checked below.
		closed(details, updateAsked, update);

		SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject ride = held(conf);
		// The held times are compared in the server's yyyy-MM-dd HH:mm:ss format.
		assertEquals(server.format(pickup.getTime()), ride.getString("PickupTime"));
		JSONObject flight = ride.getJSONObject("AirportInformation");
		assertEquals("Delta Air Lines", flight.getString("Airline"));
		assertEquals("DL 42", flight.getString("FlightNumber"));
		assertEquals(server.format(landing.getTime()), flight.getString("FlightTime"));
		assertEquals("2", flight.getString("Terminal"));
		assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(pickup.getTime()), text(details.findViewById(R.id.textDate)));

		// The list button closes the details back to Home, whose list should refresh.
		details.findViewById(R.id.btn_list).performClick();
		closed(home, asked, details);
		// Only rows currently laid out are scanned; a row's time text must equal the held
		// PickupTime exactly.
		await("the list shows the new time", () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				android.view.View row = list.getChildAt(i).findViewById(R.id.row_ride_time);
				if (row != null && ride.optString("PickupTime").equals(text(row))) return true;
			}
			return false;
		});
	}

	@Test
	public void pickupTimeInThePastIsRefused() throws Exception {
		// Index 0, the first upcoming ride.
		RideActivity details = upcoming("ann@rider.example", "annpass1", -1, 0);
		String conf = details.ride.getConfirmationNumber();
		details.findViewById(R.id.buttonUpdate).performClick();
		IntentForResult updateAsked = started(details, UpdateRideActivity.class);
		UpdateRideActivity update = open(details, updateAsked, UpdateRideActivity.class);
		Calendar today = Calendar.getInstance();
		// Today's date with a midnight time makes a pickup earlier than now.
		pick(update, R.id.edit_pickup_date_control, today, false);
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		pick(update, R.id.edit_pickup_time_control, midnight, true);
		update.findViewById(R.id.button_update).performClick();
		closed(details, updateAsked, update);
		// Today, but not before the half hour from now that the picker keeps to.
		String sent = held(conf).getString("PickupTime");
		// The first ten characters of the held time are its yyyy-MM-dd date.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), sent.substring(0, 10));
		// Checks for at least 29 minutes ahead of the assertion's own moment. For example, a tap
		// at 10:00 that gives 10:30 still passes after up to a minute of test time.
		assertTrue(sent, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sent).getTime() >= System.currentTimeMillis() + 29 * 60000L);
	}

	@Test
	public void requestAgainOpensBooking() throws Exception {
		RideActivity details = upcoming("ann@rider.example", "annpass1", -1, 0);
		String pickup = text(details.findViewById(R.id.textPickupAddress));
		details.findViewById(R.id.buttonRerequestRide).performClick();
		closed(home, asked, details);
		// Request again returns to Home with the new ride screen in its content frame.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment);
		IntentForResult info = started(home, RideInformationActivity.class);
		// The pickup is already set from the ride before the information screen opens.
		assertEquals(pickup, com.app.common.util.MapUtils.getPickupAddress().getAddressLine(0));
		// While its first page shows, the ride screen behind finds the user's location.
		RideInformationActivity information = open(home, info, RideInformationActivity.class);
		// While information is open the ride screen finds the user's location; the check below
		// shows that this does not replace the ride's pickup.
		linger(6000);
		information.findViewById(R.id.btn_list).performClick();
		closed(home, info, information);
		// Back on the ride screen, the pickup is still the ride's.
		assertEquals(pickup, text(home.findViewById(R.id.button_address)));
	}
}
