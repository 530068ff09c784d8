/*
 * Tests one airport ride-now request: a pickup at O'Hare opens AirlineInformationActivity before
 * the comments screen. The flight screen's refusals come in order, read through lastMessage from
 * the latest alert. First comes the airline, refused when nothing is typed, when text is typed but
 * nothing is picked, and when a picked name is edited. Then comes the flight number. Last, the
 * comment typed for the driver must reach DestinationActivity as an intent extra.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.corporatetrans.omni.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class RideInformationTest extends RideRequestCase {

	static String lastMessage() {
		// String.valueOf turns a null message into text, so a missing message fails the comparison
		// instead of throwing.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void airportPickupAsksForTheFlightThenComments() {
		rideScreen("bob@rider.example", "bobpass1", 1);
		pickupAt("o'hare", OHARE);
		ride.getView().findViewById(R.id.button_ride_now).performClick();

		IntentForResult asked = started(home, AirlineInformationActivity.class);
		AirlineInformationActivity flight = open(home, asked, AirlineInformationActivity.class);
		// The pickup date label shows today as yyyy-MM-dd, formatted with Locale.US.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()), text(flight.findViewById(R.id.pickup_date_label)));
		flight.findViewById(R.id.button_update).performClick();
		assertEquals("Need to choose airline", lastMessage());

		// The airlines the search finds are offered; typing on after choosing one drops it again.
		AutoCompleteTextView airline = (AutoCompleteTextView) flight.findViewById(R.id.airline_input);
		// Airlines listed but none picked: the typed text is no airline.
		airline.setText("air");
		// More than one suggestion is offered, so the typed text matches no single airline.
		await("airline suggestions", () -> airline.isPopupShowing() && airline.getAdapter().getCount() > 1);
		flight.findViewById(R.id.button_update).performClick();
		assertEquals("Need to choose airline", lastMessage());
		chooseAirline(flight, "unit");
		assertEquals("United Airlines", text(airline));
		// Appending a character after choosing drops the choice, so the next update is refused
		// again.
		airline.append("x");
		flight.findViewById(R.id.button_update).performClick();
		assertEquals("Need to choose airline", lastMessage());
		chooseAirline(flight, "unit");

		flight.findViewById(R.id.button_update).performClick();
		assertEquals("Need to fill 'Flight number' field", lastMessage());
		// The screen is still open, so asked is still the request that the final close answers.
		assertFalse(flight.isFinishing());
		((EditText) flight.findViewById(R.id.flight_number_input)).setText("UA 1234");
		((EditText) flight.findViewById(R.id.terminal_input)).setText("1");
		flight.findViewById(R.id.button_update).performClick();
		closed(home, asked, flight);

		// Then the comments for the driver, and on to the destination.
		asked = started(home, RideNowCommentsActivity.class);
		RideNowCommentsActivity comments = open(home, asked, RideNowCommentsActivity.class);
		((EditText) comments.findViewById(R.id.textPickupCommentsET)).setText("Arrivals, door 3");
		comments.findViewById(R.id.buttonSubmit).performClick();
		closed(home, asked, comments);
		// The comment arrives as the extra named by the literal key AppResources.EXTRA_COMMENTS.
		assertEquals("Arrivals, door 3", started(home, DestinationActivity.class).intent.getStringExtra("AppResources.EXTRA_COMMENTS"));
	}
}
