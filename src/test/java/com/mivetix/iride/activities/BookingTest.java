/*
 * Drives booking through the app's real screens under Robolectric and then checks the JSON body of
 * the reservation the server received. Each test opens the ride screen as a rider and chooses
 * payment and account fields. It then walks each child screen the same way: it takes the request
 * that started the screen, opens it, drives it and checks it closed. Next it reads the last entry
 * of reservations() and compares its Sent object with what was entered. assertRide holds the
 * checks every booking shares, and tapDay with findDay reaches a day cell inside the calendar
 * picker by walking its view tree.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.location.Address;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.LoginPrefs;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.fragments.CurrentRideStatusFragment;
import com.mivetix.iride.fragments.UpcomingRidesFragment;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class BookingTest extends RideRequestCase {

	/**
	 * Parses the sent PickupTime back into milliseconds so it can be compared with the moment of
	 * the tap, within a minute.
	 */
	static final SimpleDateFormat SERVER_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/** The last ride the stand-in holds. */
	static JSONObject lastRide() throws Exception {
		JSONArray rides = reservations();
		// The booking just made is taken to be the last one appended; on an empty array,
		// getJSONObject(-1) throws JSONException.
		return rides.getJSONObject(rides.length() - 1);
	}

	static void assertStop(Address expected, JSONObject stop) throws Exception {
		JSONObject address = stop.getJSONObject("Address");
		assertEquals(expected.getAddressLine(0), address.getString("FormattedAddress"));
		// A 1e-9 tolerance means the coordinates must come through the JSON round trip essentially
		// unchanged.
		assertEquals(expected.getLatitude(), address.getDouble("Latitude"), 1e-9);
		assertEquals(expected.getLongitude(), address.getDouble("Longitude"), 1e-9);
	}

	/** What is sent for every booking: the stops, the car filter's choice and the account's fields. */
	static void assertRide(JSONObject sent, Address pickup, Address dropoff) throws Exception {
		// Exactly two stops, pickup first and destination second; a third stop fails here before
		// any field is read.
		assertEquals(2, sent.getJSONArray("StopsArray").length());
		assertStop(pickup, sent.getJSONArray("StopsArray").getJSONObject(0));
		assertStop(dropoff, sent.getJSONArray("StopsArray").getJSONObject(1));
		// Compared with the filter's current choice rather than a fixed code, so the test follows
		// whatever service and vehicle type the ride screen left selected.
		assertEquals(String.valueOf(VehicleFilter.getCurrentServiceType().code), sent.getString("ServiceTypeID"));
		assertEquals(String.valueOf(VehicleFilter.getCurrentVehicleType().id), sent.getJSONObject("VehicleType").getString("ID"));
		JSONObject fields = sent.getJSONObject("UDFs");
		// Exactly two user-defined fields, keyed 101 and 103; any extra field in the request fails
		// the test.
		assertEquals(2, fields.length());
		assertEquals("AB-1234", fields.getString("101"));
		assertEquals("Meeting", fields.getString("103"));
	}

	@Test
	public void rideNowIsRequestedAndFollowed() throws Exception {
		rideScreen("ann@rider.example", "annpass1", -1);
		ride.getView().findViewById(R.id.button_ride_now).performClick();
		// Cash chosen here is what the checks below expect as PaymentTypeID 3, with no card ID.
		payBy("Cash");
		ride.getView().findViewById(R.id.button_ride_now).performClick();
		fillAccountFields();

		// Each child screen is found through the request home started, driven, then checked closed
		// against that same request.
		IntentForResult asked = started(home, RideNowCommentsActivity.class);
		RideNowCommentsActivity comments = open(home, asked, RideNowCommentsActivity.class);
		((EditText) comments.findViewById(R.id.textPickupCommentsET)).setText("Blue door, ring twice");
		comments.findViewById(R.id.buttonSubmit).performClick();
		closed(home, asked, comments);

		asked = started(home, DestinationActivity.class);
		DestinationActivity destination = open(home, asked, DestinationActivity.class);
		// No promo code: the destination screen's request goes out on its own.
		chooseDestination(destination, "wacker");
		// Taken just before the tap so that the sent PickupTime can be held to within 60000 ms of
		// it.
		long requested = System.currentTimeMillis();
		destination.findViewById(R.id.button_ride).performClick();
		// The socket brings the new ride's status while the screen is still open (its clock stands still).
		long end = System.currentTimeMillis() + 20000;
		// Polls for up to 20 s of real time, running the main looper on each pass, because the
		// status arrives over a socket on another thread; if nothing arrives, the loop just ends
		// and the checks below report it.
		while (AppState.getCurrentRide() == null && System.currentTimeMillis() < end) {
			idle(0);
			Thread.sleep(10);
		}
		closed(home, asked, destination);

		JSONObject booked = lastRide(), sent = booked.getJSONObject("Sent");
		assertRide(sent, MICHIGAN, WILLIS_TOWER);
		// The 60000 ms delta allows for whole-second server times and for the request leaving a
		// little after the tap.
		assertEquals((double) requested, SERVER_TIME.parse(sent.getString("PickupTime")).getTime(), 60000);
		assertEquals(3, sent.getInt("PaymentTypeID"));
		assertFalse(sent.getJSONObject("CreditCard").has("ID"));
		assertFalse(sent.has("PromoCodeID"));
		assertEquals("Blue door, ring twice", sent.getJSONObject("OperatorComments").getString("Comment"));
		// There is no airport pickup in this ride, so AirportInformation goes out as an empty
		// object.
		assertEquals("{}", sent.getJSONObject("AirportInformation").toString());

		// The current ride screen follows the new ride by its confirmation number.
		await("current ride", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CurrentRideStatusFragment);
		String confirmation = booked.getString("ConfirmationNumber");
		// uptimeMillis is the looper's scheduled clock, so the 10 s bound below measures scheduled
		// time the wait ran through, not wall time.
		long shown = SystemClock.uptimeMillis();
		await("confirmation number", () -> confirmation.equals(text(home.findViewById(R.id.current_ride_status_text_confirmation_number))));
		// At once, not only after the screen's backup restart.
		assertTrue("confirmation number shown at once", SystemClock.uptimeMillis() - shown < 10000);
	}

	/** Taps the day on the ride information's calendar. */
	static void tapDay(CalendarPickerView calendar, Calendar day) throws Exception {
		// The scroll lays out the target month, and the 100 ms idle lets its cells bind; if no
		// cell matches, findDay returns null and the click throws NullPointerException.
		calendar.scrollToDate(day.getTime());
		idle(100);
		findDay(calendar, day).performClick();
	}

	static View findDay(View view, Calendar day) throws Exception {
		// Only cells of the shown month count, because the grid also draws edge days of the
		// neighbouring months, and one of those could match the same date.
		if (view instanceof CalendarCellView && ((CalendarCellView) view).isCurrentMonth()) {
			// The cell's date is read by reflection on whatever class its tag has, and
			// setAccessible lets the call through even when that class isn't public.
			Method date = view.getTag().getClass().getMethod("getDate");
			date.setAccessible(true);
			Calendar cell = Calendar.getInstance();
			cell.setTime((Date) date.invoke(view.getTag()));
			// Matching on year and day of year means the time of day on either calendar doesn't
			// matter.
			if (cell.get(Calendar.YEAR) == day.get(Calendar.YEAR) && cell.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
				return view;
			}
		}
		// Depth-first search over the children; for a view that isn't a ViewGroup the loop runs
		// zero times and null comes back.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findDay(((ViewGroup) view).getChildAt(i), day);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void rideLaterFromTheAirportIsReserved() throws Exception {
		rideScreen("ann@rider.example", "annpass1", -1);
		// An O'Hare pickup makes this an airport ride, so the flight screen appears after the ride
		// information.
		pickupAt("o'hare", OHARE);
		ride.getView().findViewById(R.id.button_ride_later).performClick();
		payBy("Cash");
		ride.getView().findViewById(R.id.button_ride_later).performClick();
		fillAccountFields();

		// Date, time and comments, page by page.
		IntentForResult asked = started(home, RideInformationActivity.class);
		RideInformationActivity information = open(home, asked, RideInformationActivity.class);
		ViewPager pages = (ViewPager) information.findViewById(R.id.pager);
		// Two days ahead, or three to pass Christmas Day, which is blacked out.
		Calendar day = Calendar.getInstance();
		// For example, on 23 December adding 2 would land on the 25th, so 3 is added to reach the
		// 26th; on any other day 2 is added.
		day.add(Calendar.DAY_OF_YEAR, day.get(Calendar.MONTH) == Calendar.DECEMBER && day.get(Calendar.DAY_OF_MONTH) == 23 ? 3 : 2);
		tapDay((CalendarPickerView) information.findViewById(R.id.calendar_view), day);
		// Tapping a day moves the pager to page 1 (time), and Set Time moves it to page 2
		// (comments).
		await("time page", () -> pages.getCurrentItem() == 1);
		TimePicker time = (TimePicker) information.findViewById(R.id.time_picker);
		time.setHour(9);
		time.setMinute(30);
		information.findViewById(R.id.buttonSetTime).performClick();
		await("comments page", () -> pages.getCurrentItem() == 2);
		((EditText) information.findViewById(R.id.textInstructions)).setText("Arrivals, door 3");
		// For an airport pickup, Done leads to the flight screen, which is therefore opened from
		// the information screen rather than from home.
		information.findViewById(R.id.buttonDone).performClick();

		// An airport pickup: the flight comes next.
		AirlineInformationActivity flight = open(information, AirlineInformationActivity.class);
		chooseAirline(flight, "unit");
		((EditText) flight.findViewById(R.id.flight_number_input)).setText("UA 1234");
		((EditText) flight.findViewById(R.id.terminal_input)).setText("1");
		flight.findViewById(R.id.edit_flight_time_control).performClick();
		await("flight time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// 9:05 on the tapped day, read back below as FlightTime on the same date.
		picker.updateTime(9, 5);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		flight.findViewById(R.id.button_update).performClick();
		// Update finishes the flight screen; only after that is the information screen checked
		// closed with its result back on home.
		assertTrue(flight.isFinishing());
		closed(home, asked, information);

		asked = started(home, DestinationActivity.class);
		DestinationActivity destination = open(home, asked, DestinationActivity.class);
		chooseDestination(destination, "wacker");
		payByCard(destination);
		PromoCodeActivity promo = enterPromo(destination, "save10");
		// The promo screen is checked closed against the destination screen that asked for it,
		// before the ride is requested.
		closed(destination, promoAsked, promo);
		destination.findViewById(R.id.button_ride).performClick();
		closed(home, asked, destination);

		JSONObject sent = lastRide().getJSONObject("Sent");
		assertRide(sent, OHARE, WILLIS_TOWER);
		day.set(Calendar.HOUR_OF_DAY, 9);
		day.set(Calendar.MINUTE, 30);
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
		// The expected time is the tapped day at the picked 09:30; only the first 16 characters
		// are compared, so seconds don't matter.
		assertEquals(date + " 09:30", sent.getString("PickupTime").substring(0, 16));
		// Paying by card sends type 2 with the card's ID 9001, and entering save10 sends promo ID
		// 601.
		assertEquals(2, sent.getInt("PaymentTypeID"));
		assertEquals("9001", sent.getJSONObject("CreditCard").getString("ID"));
		assertEquals("601", sent.getString("PromoCodeID"));
		assertEquals("Arrivals, door 3", sent.getJSONObject("OperatorComments").getString("Comment"));
		JSONObject airport = sent.getJSONObject("AirportInformation");
		assertEquals("United Airlines", airport.getString("Airline"));
		assertEquals("UA 1234", airport.getString("FlightNumber"));
		assertEquals(date + " 09:05", airport.getString("FlightTime").substring(0, 16));
		assertEquals("1", airport.getString("Terminal"));

		// A ride for later is listed with the upcoming ones.
		await("upcoming rides", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UpcomingRidesFragment);
	}

	@Test
	public void activeRideCaughtBeforeAnother() throws Exception {
		rideScreen("ann@rider.example", "annpass1", -1);
		// Meanwhile a driver takes Ann's next ride: it is under way.
		JSONArray rides = reservations();
		// The rider's last ride in the list with status NEW is the one chosen, since a later match
		// overwrites an earlier one.
		String taken = null;
		for (int i = 0; i < rides.length(); i++) {
			JSONObject booked = rides.getJSONObject(i);
			if (booked.getString("UserID").equals(new LoginPrefs(home).getUserId()) && booked.getString("SocketStatus").equals("NEW")) {
				taken = booked.getString("ConfirmationNumber");
			}
		}
		// Advancing that ride puts it under way, so the next ride-now tap has to be refused.
		standin("POST", "advance/" + taken);
		// The count is kept so the check at the end can prove that no new reservation was created.
		int before = reservations().length();

		ride.getView().findViewById(R.id.button_ride_now).performClick();
		await("active ride", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(app.getString(R.string.active_ride), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(app.getString(R.string.can_not_request_a_ride), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Three seconds of scheduled work give a stray request time to land before the count is
		// compared.
		idle(3000);
		assertEquals(before, reservations().length());
	}
}
