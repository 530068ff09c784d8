package com.mivetix.iride.activities;

import static com.mivetix.iride.SeededGeocoder.place;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Address;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.GoogleMap;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.SeededGeocoder;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.fragments.NewRideFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Base of the ride request tests: Home's ride screen at a seeded pickup, and the screens it opens
 * one after the other, each paused behind the next and given its result back as the system does.
 */
@Config(shadows = SeededGeocoder.class)
public abstract class RideRequestCase extends AppTestCase {

	static final Address MICHIGAN = place("151 N Michigan Ave, Chicago, IL 60601", LAT, LNG),
			WILLIS_TOWER = place("233 S Wacker Dr, Chicago, IL 60606", 41.8789, -87.6359),
			OHARE = place("10000 W O'Hare Ave, Chicago, IL 60666", 41.9742, -87.9073);

	HomeActivity home;
	NewRideFragment ride;

	/** The car filter is static app state; each test starts without a choice, as a new app does. */
	@Before
	public void seedPlaces() {
		VehicleFilter.clearSelection();
		SeededGeocoder.seed(MICHIGAN, WILLIS_TOWER, OHARE);
		org.robolectric.shadows.ShadowLog.stream = System.out; // B2DEBUG
	}

	/** Logs in and waits for Home's ride screen with its map, its pickup address and the cars near it. */
	NewRideFragment rideScreen(String email, String password, int account) {
		home = loginAs(email, password, account);
		await("ride screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment
				&& ((NewRideFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getView() != null);
		ride = (NewRideFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		await("pickup address", () -> MICHIGAN.getAddressLine(0).equals(text(ride.getView().findViewById(R.id.button_address))));
		await("nearby cars", () -> ride.getView().findViewById(R.id.button_ride_now).isEnabled() && VehicleFilter.isSelectionComplete());
		return ride;
	}

	/** Ride now from Home up to the destination screen: the comments come first. */
	DestinationActivity destinationScreen() {
		ride.getView().findViewById(R.id.button_ride_now).performClick();
		IntentForResult asked = started(home, RideNowCommentsActivity.class);
		RideNowCommentsActivity comments = open(home, asked, RideNowCommentsActivity.class);
		comments.findViewById(R.id.buttonSubmit).performClick();
		closed(home, asked, comments);
		return open(home, DestinationActivity.class);
	}

	static String text(android.view.View view) {
		return ((android.widget.TextView) view).getText().toString();
	}

	/** Waits for the screen the given one starts next of the given class. */
	static IntentForResult started(Activity from, Class<? extends Activity> type) {
		IntentForResult[] found = { null };
		await(type.getSimpleName() + " started", () -> {
			for (IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null;) {
				if (type.getName().equals(next.intent.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Opens the started screen over the one that started it. */
	static <T extends Activity> T open(Activity from, IntentForResult started, Class<T> type) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	static <T extends Activity> T open(Activity from, Class<T> type) {
		return open(from, started(from, type), type);
	}

	/** The screen has closed: the one below gets its result (when it asked for one) and comes back. */
	static void closed(Activity below, IntentForResult started, Activity screen) {
		await(screen.getClass().getSimpleName() + " closes", () -> screen.isFinishing());
		if (started.requestCode >= 0) {
			shadowOf(below).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
	}

	/** Searches the address screen for the text and picks the first match. */
	static void pickAddress(AddressActivity search, String text) {
		EditText query = (EditText) search.findViewById(R.id.address_query);
		query.setText(text);
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView matches = (ListView) search.findViewById(R.id.address_list);
		await("matches", () -> matches.getAdapter().getCount() > 0);
		shadowOf(matches).performItemClick(0);
	}

	/** Picks the destination on the destination screen through its address search. */
	static void chooseDestination(DestinationActivity destination, String text) {
		await("map", () -> destination.map != null);
		destination.findViewById(R.id.layout_address_wrapper).performClick();
		IntentForResult asked = started(destination, AddressActivity.class);
		AddressActivity search = open(destination, asked, AddressActivity.class);
		pickAddress(search, text);
		closed(destination, asked, search);
	}

	/** The markers or lines ("markers", "polylines") the map holds. */
	@SuppressWarnings("unchecked")
	static List<Object> onMap(GoogleMap map, String what) {
		try {
			Field field = GoogleMap.class.getDeclaredField(what);
			field.setAccessible(true);
			return (List<Object>) field.get(map);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
