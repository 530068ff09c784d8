/*
 * Gives ride request tests a Home with its ride screen at a seeded address, plus helpers that step
 * through the screens it opens. started finds the for-result intent an activity sent. open pauses
 * the caller and builds the new activity from that intent. closed waits for it to finish, hands
 * back its result code and data when a request code was given, and resumes the caller, so every
 * screen change follows started, open, closed. newApp clears static app state and seeds the
 * geocoder before each test, and leaveHome pauses Home after it. The fields home, ride and
 * promoAsked are shared between the helpers and the tests.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.SeededGeocoder.place;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Address;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.google.android.gms.maps.GoogleMap;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.SeededGeocoder;
import com.mivetix.iride.activities.udf.AccountUDFActivity;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.model.CreditCardModel;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Base of the ride request tests: Home's ride screen at a seeded pickup, and the screens it opens
 * one after the other, each paused behind the next and given its result back as the system does.
 */
@Config(shadows = SeededGeocoder.class)
public abstract class RideRequestCase extends AppTestCase {

	/**
	 * MICHIGAN is the pickup the ride screen is expected to show; the other two places are found
	 * through the address search.
	 */
	static final Address MICHIGAN = place("151 N Michigan Ave, Chicago, IL 60601", LAT, LNG),
			WILLIS_TOWER = place("233 S Wacker Dr, Chicago, IL 60606", 41.8789, -87.6359),
			OHARE = place("10000 W O'Hare Ave, Chicago, IL 60666", 41.9742, -87.9073);

	HomeActivity home;
	NewRideFragment ride;
	/**
	 * Set by enterPromo and kept after it returns, so a test can close the promo screen after a
	 * retry.
	 */
	IntentForResult promoAsked;

	/**
	 * The car filter, the ride request and the way to pay are static app state: each test starts
	 * without them, as a new app does (the app's reset after a ride clears the request; nothing in
	 * the app forgets the payment type, so that is cleared here).
	 */
	@Before
	public void newApp() throws Exception {
		VehicleFilter.clearSelection();
		MapUtils.resetRideState();
		MapUtils.selectCreditCard(null);
		// paymentType has no reset of its own, so it is nulled by reflection; a renamed field
		// makes this setup throw.
		Field paymentType = MapUtils.class.getDeclaredField("paymentType");
		paymentType.setAccessible(true);
		paymentType.set(null, null);
		AppState.pendingRequests = null;
		// The geocoder answers only from these three places for the test.
		SeededGeocoder.seed(MICHIGAN, WILLIS_TOWER, OHARE);
	}

	/** Home is left, so its screens' polling and bus subscriptions end with the test. */
	@After
	public void leaveHome() {
		if (home != null) {
			// Home is only paused, never destroyed, and only when a test got as far as setting it.
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		}
	}

	/** Logs in and waits for Home's ride screen with its map, its pickup address and the cars near it. */
	NewRideFragment rideScreen(String email, String password, int account) {
		home = loginAs(email, password, account);
		// Waits for both the fragment and its view, since the lookups below go through getView().
		await("ride screen", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NewRideFragment
				&& ((NewRideFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getView() != null);
		ride = (NewRideFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// The pickup must show MICHIGAN's first address line before the test goes on.
		await("pickup address", () -> MICHIGAN.getAddressLine(0).equals(text(ride.getView().findViewById(R.id.button_address))));
		// Ride now must be enabled and the car filter's selection complete.
		await("nearby cars", () -> ride.getView().findViewById(R.id.button_ride_now).isEnabled() && VehicleFilter.isSelectionComplete());
		linger(6000);
		return ride;
	}

	/**
	 * The user looks at the screen for a while: the app's timers and the replies to what they sent
	 * come in meanwhile (the ride screen's first checks close any progress when they end).
	 */
	static void linger(long millis) {
		// First advances the looper by millis, then waits at least 2 seconds of real time. For
		// example, linger(6000) idles 6 s of looper time and then spends 2 real seconds in await.
		idle(millis);
		long end = System.currentTimeMillis() + 2000;
		await("a while", () -> System.currentTimeMillis() > end);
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

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Waits for the screen the given one starts next of the given class. */
	static IntentForResult started(Activity from, Class<? extends Activity> type) {
		// A one-element array, so the lambda can hand the match back out.
		IntentForResult[] found = { null };
		await(type.getSimpleName() + " started", () -> {
			// Takes started intents off the queue in order and drops those of other classes, so
			// later calls cannot find them.
			for (IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null;) {
				// Matched by the component's class name.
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
		// The caller is paused before the new screen is built, so only one screen is resumed at a
		// time.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
		// setup() takes the new activity through create, start and resume with the intent that was
		// started.
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	static <T extends Activity> T open(Activity from, Class<T> type) {
		return open(from, started(from, type), type);
	}

	/** The screen has closed: the one below gets its result (when it asked for one) and comes back. */
	static void closed(Activity below, IntentForResult started, Activity screen) {
		await(screen.getClass().getSimpleName() + " closes", () -> screen.isFinishing());
		// A negative request code means a plain start, so no result is handed back.
		if (started.requestCode >= 0) {
			// The result is delivered before the resume, in the same order the system uses.
			shadowOf(below).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		}
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
	}

	/** Searches the address screen for the text and picks the first match. */
	static void pickAddress(AddressActivity search, String text) {
		EditText query = (EditText) search.findViewById(R.id.address_query);
		query.setText(text);
		// The search runs on the keyboard's search action, not on a button.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView matches = (ListView) search.findViewById(R.id.address_list);
		await("matches", () -> matches.getAdapter().getCount() > 0);
		// Always the first match, so the seeded place must come first for the text.
		shadowOf(matches).performItemClick(0);
	}

	/** Picks the destination on the destination screen through its address search. */
	static void chooseDestination(DestinationActivity destination, String text) {
		// Waits for the destination's map before opening the search.
		await("map", () -> destination.map != null);
		destination.findViewById(R.id.layout_address_wrapper).performClick();
		IntentForResult asked = started(destination, AddressActivity.class);
		AddressActivity search = open(destination, asked, AddressActivity.class);
		pickAddress(search, text);
		closed(destination, asked, search);
	}

	/** Sets the pickup from Home through the address search. */
	void pickupAt(String text, Address place) {
		ride.getView().findViewById(R.id.layout_address_wrapper).performClick();
		IntentForResult asked = started(home, AddressActivity.class);
		AddressActivity search = open(home, asked, AddressActivity.class);
		pickAddress(search, text);
		closed(home, asked, search);
		// Waits until the ride screen shows the chosen place, then lingers for the replies that
		// follow.
		await("pickup", () -> place.getAddressLine(0).equals(text(ride.getView().findViewById(R.id.button_address))));
		linger(2000);
	}

	/** Without a chosen card the app first asks for another way to pay: picks the given one of them. */
	static void payBy(String type) {
		await("payment types", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks every item equal to the type; if none matches, the dialog stays and the assertion
		// below fails.
		for (int i = 0; i < types.getListView().getCount(); i++) {
			if (type.equals(types.getListView().getAdapter().getItem(i))) {
				shadowOf(types).clickOnItem(i);
			}
		}
		assertFalse(type + " offered", types.isShowing());
	}

	/** Fills the account's fields (UDFs) that the ride request opens first. */
	void fillAccountFields() {
		IntentForResult asked = started(home, AccountUDFActivity.class);
		AccountUDFActivity fields = open(home, asked, AccountUDFActivity.class);
		((EditText) fields.findViewById(101)).setText("AB-1234");
		fields.findViewById(R.id.buttonSubmit).performClick();
		closed(home, asked, fields);
	}

	/** Chooses the rider's card on the payment methods screen the destination screen opens. */
	static void payByCard(DestinationActivity destination) {
		destination.findViewById(R.id.layout_payment_type).performClick();
		IntentForResult asked = started(destination, PaymentMethodsActivity.class);
		PaymentMethodsActivity payment = open(destination, asked, PaymentMethodsActivity.class);
		ListView methods = ((PullToRefreshListView) payment.getSupportFragmentManager().findFragmentById(R.id.fragment_frame).getView()
				.findViewById(R.id.list_view)).getRefreshableView();
		// Waits for more than four rows and then clicks the first CreditCardModel, skipping any
		// rows that are not cards.
		await("cards", () -> methods.getAdapter() != null && methods.getAdapter().getCount() > 4);
		for (int i = 0; i < methods.getAdapter().getCount(); i++) {
			if (methods.getAdapter().getItem(i) instanceof CreditCardModel) {
				shadowOf(methods).performItemClick(i);
				break;
			}
		}
		closed(destination, asked, payment);
	}

	/** Enters the promo code on the promo screen the destination screen opens (promoAsked); returns that screen. */
	PromoCodeActivity enterPromo(DestinationActivity destination, String code) {
		destination.findViewById(R.id.layoutPromoButton).performClick();
		promoAsked = started(destination, PromoCodeActivity.class);
		PromoCodeActivity promo = open(destination, promoAsked, PromoCodeActivity.class);
		((EditText) promo.findViewById(R.id.textPromoCode)).setText(code);
		promo.findViewById(R.id.buttonSubmit).performClick();
		return promo;
	}

	/** Types part of an airline's name on the flight screen and picks the first airline offered. */
	static void chooseAirline(AirlineInformationActivity flight, String typed) {
		AutoCompleteTextView airline = (AutoCompleteTextView) flight.findViewById(R.id.airline_input);
		airline.setText(typed);
		await("airline suggestions", () -> airline.isPopupShowing() && airline.getAdapter().getCount() > 0
				&& airline.getAdapter().getItem(0).toString().toLowerCase().contains(typed));
		airline.setListSelection(0);
		airline.performCompletion();
	}

	/** The markers or lines ("markers", "polylines") the map holds. */
	@SuppressWarnings("unchecked")
	static List<Object> onMap(GoogleMap map, String what) {
		try {
			// Reads GoogleMap's private field with that exact name; a wrong name fails with an
			// AssertionError.
			Field field = GoogleMap.class.getDeclaredField(what);
			field.setAccessible(true);
			return (List<Object>) field.get(map);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
