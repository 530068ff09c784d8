/*
 * Shared base for the Robolectric tests, which drive the real app against a test server reached
 * over HTTP. startDevice runs before each test: it resets the server, gives the GPS and network
 * providers the same last-known fix, and registers a maps app package. The helpers log in through
 * the Welcome and Login screens, follow started activities, open ride lists and run the main
 * looper until a condition holds. choices and restore save and put back the MapUtils payment and
 * promo statics, which would otherwise carry over between tests in one process.
 */
package com.mivetix.iride;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of the app's tests: the app runs under Robolectric against the stand-in server that
 * stubs/test.sh starts. Each test starts from the server's seeded data and a device placed in
 * downtown Chicago, where the stand-in's fleet drives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * standin appends its path to this base, so it must end with a slash.
	 */
	protected static final String STANDIN = "https://api.fleetapp.example/standin/";
	protected static final double LAT = 41.8827, LNG = -87.6233;

	/**
	 * Set before each test by startDevice from Robolectric's current application.
	 */
	protected Application app;

	@Before
	public void startDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The reset runs before any screen is started, so no request from this test reaches the
		// server before it.
		standin("POST", "reset");
		LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(LAT);
		here.setLongitude(LNG);
		// Accuracy is in metres, and the time is now, so the fix is recent.
		here.setAccuracy(5);
		here.setTime(System.currentTimeMillis());
		// Both providers are enabled with the same fix, so a last-known lookup gives this point
		// whichever provider is asked.
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).setLastKnownLocation(provider, here);
		}
		// A bare PackageInfo on the shadow package manager, so package checks for the maps app
		// find it installed.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		shadowOf(app.getPackageManager()).installPackage(maps);
	}

	/** Calls the stand-in's own side (driver, reset, records) and returns its reply body. */
	protected static String standin(String method, String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(STANDIN + path).openConnection();
		c.setRequestMethod(method);
		// Statuses of 400 and up are read from the error stream, since getInputStream throws for
		// them; the body is returned either way.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** The rides the stand-in holds, with what was sent for each. */
	protected static JSONArray reservations() throws Exception {
		return new org.json.JSONObject(standin("GET", "reservations")).getJSONArray("Data");
	}

	/** Runs the main looper, with real time for the server's replies, until the condition holds. */
	protected static void await(String what, BooleanSupplier condition) {
		// There are two deadlines, 20 s of app clock and 20 s of real time, and the assert fails
		// only once both have passed. Each round idles the looper by 50 ms of app clock, so if
		// nothing else moves that clock the app deadline alone is reached after 400 rounds.
		long end = SystemClock.uptimeMillis() + 20000;
		long realEnd = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < realEnd || SystemClock.uptimeMillis() < end);
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			try {
				// The short real sleep gives other threads, such as those waiting on HTTP replies,
				// time to post their results.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets the main looper run for the given time of the app's clock. */
	protected static void idle(long millis) {
		// Advances the app clock by millis and runs what falls due, with no real waiting; work
		// still running on other threads is not awaited.
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Starts the activity that the given one asked to start, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Started intents for other classes are taken off the queue and dropped during the search.
		while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
			intent = shadowOf(from).getNextStartedActivity();
		}
		assertTrue("no " + type.getSimpleName() + " started", intent != null);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static boolean shown(View v) {
		// isShown also needs every ancestor to be visible and the view to be attached to a window.
		return v != null && v.isShown();
	}

	protected static <T extends Activity> ActivityController<T> start(Class<T> type) {
		return Robolectric.buildActivity(type).setup();
	}

	/** Logs in through the app (Welcome, Login) with a one-account user and returns the Home screen it opens. */
	protected com.mivetix.iride.activities.HomeActivity loginAs(String email, String password) {
		return loginAs(email, password, -1);
	}

	/** As loginAs(email, password), picking the given item of the account list (-1: a one-account user). */
	protected com.mivetix.iride.activities.HomeActivity loginAs(String email, String password, int account) {
		com.mivetix.iride.activities.WelcomeActivity welcome = start(com.mivetix.iride.activities.WelcomeActivity.class).get();
		View login = welcome.findViewById(com.corporatetrans.omni.R.id.button_login);
		await("buttons fade in", () -> shown(login));
		login.performClick();
		com.mivetix.iride.activities.LoginActivity form = next(welcome, com.mivetix.iride.activities.LoginActivity.class);
		((android.widget.EditText) form.findViewById(com.corporatetrans.omni.R.id.login_email)).setText(email);
		((android.widget.EditText) form.findViewById(com.corporatetrans.omni.R.id.login_password)).setText(password);
		form.findViewById(com.corporatetrans.omni.R.id.btnLogin).performClick();
		// With account 0 or more, the login must bring up an alert list, and clickOnItem picks
		// that row.
		if (account >= 0) {
			await("account picker", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
			shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(account);
		}
		// peek leaves the Home intent in the application's queue, so next can still take it
		// through the form.
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		return next(form, com.mivetix.iride.activities.HomeActivity.class);
	}

	/** Opens a ride list from Home's menu (R.id.menu_link_past_rides, _upcoming_rides) and returns it once it holds that many rides. */
	protected static android.widget.ListView rideList(com.mivetix.iride.activities.HomeActivity home, int menuLinkId, int rides) {
		home.findViewById(menuLinkId).performClick();
		await("ride list", () -> home.findViewById(com.corporatetrans.omni.R.id.list_view) != null);
		// The view with the list_view id is a PullToRefreshListView, and the list itself is its
		// refreshable view.
		android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) home.findViewById(com.corporatetrans.omni.R.id.list_view)).getRefreshableView();
		// Header and footer rows are subtracted, so only ride rows count; for example 5 adapter
		// rows with 1 header and 1 footer is 3 rides.
		await(rides + " rides listed", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rides);
		return list;
	}

	/**
	 * Waits until Home shows its first screen and has done its start-up work: the app clock passes the ride
	 * screen's 5 s progress fix (which closes whatever progress is showing) and the replies have real time.
	 */
	protected static com.mivetix.iride.activities.HomeActivity settled(com.mivetix.iride.activities.HomeActivity home) {
		await("first screen", () -> home.getSupportFragmentManager().findFragmentById(com.corporatetrans.omni.R.id.content_frame) != null);
		// await ends only when both marks have passed; at 50 ms of app clock per round, the 6000
		// ms mark alone needs 120 rounds.
		long appEnd = SystemClock.uptimeMillis() + 6000, realEnd = System.currentTimeMillis() + 1500;
		await("start-up work", () -> SystemClock.uptimeMillis() > appEnd && System.currentTimeMillis() > realEnd);
		return home;
	}

	/** The rider's payment choice (type, card) and promo code, which the app keeps in statics for the whole process. */
	protected static Object[] choices() throws Exception {
		// getDeclaredField throws NoSuchFieldException if the name does not match the field in
		// MapUtils exactly.
		java.lang.reflect.Field type = com.app.common.util.MapUtils.class.getDeclaredField("paymentType");
		type.setAccessible(true);
		// restore reads these four slots back by index 0 to 3, so the order must stay the same.
		return new Object[] {type.get(null), com.app.common.util.MapUtils.getCreditCard(),
				com.app.common.util.MapUtils.promoCode, com.app.common.util.MapUtils.promoMessage};
	}

	/** Puts back what choices() returned, so a test that picks a payment or promo leaves the next test as it found it. */
	protected static void restore(Object[] choices) throws Exception {
		java.lang.reflect.Field type = com.app.common.util.MapUtils.class.getDeclaredField("paymentType");
		type.setAccessible(true);
		type.set(null, choices[0]);
		// choices[1] must be a CreditCardModel or null for this cast to pass.
		com.app.common.util.MapUtils.selectCreditCard((com.mivetix.iride.model.CreditCardModel) choices[1]);
		com.app.common.util.MapUtils.promoCode = (String) choices[2];
		com.app.common.util.MapUtils.promoMessage = (String) choices[3];
	}
}
