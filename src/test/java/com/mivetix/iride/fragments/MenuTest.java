/*
 * Logs in through the welcome and login screens, then opens each sliding-menu item from the
 * header's menu button. Each item must leave its fragment in the content frame with its view shown
 * and the menu closed. logIn sets the home field that screen and tap read, so it must run first.
 * The last steps check the call item's dial intent, and that logging out returns to the welcome
 * screen and clears the saved login.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.LoginActivity;
import com.mivetix.iride.activities.WelcomeActivity;
import com.mivetix.iride.common.LoginPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Home's sliding menu: each item, tapped as a user taps it, opens its screen with its layout.
 */
public class MenuTest extends AppTestCase {

	private HomeActivity home;

	private Fragment screen() {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens the menu with the header's menu button, then taps the item. */
	private void tap(int item, Class<?> opens) {
		home.findViewById(R.id.btn_list).performClick();
		// Gives the menu's slide-in time to finish so the item is on screen before it is tapped.
		idle(500);
		assertTrue(shown(home.findViewById(item)));
		home.findViewById(item).performClick();
		// The fragment swap is asynchronous, so the fragment's class and its shown view are
		// awaited together.
		await(opens.getSimpleName(), () -> opens.isInstance(screen()) && shown(screen().getView()));
		// Choosing an item also closes the menu.
		assertFalse(home.getSlidingMenu().isMenuShowing());
	}

	/** Logs in from the welcome screen, picking the given account when there are several. */
	private void logIn(String email, String password, int account) {
		WelcomeActivity welcome = start(WelcomeActivity.class).get();
		// The welcome buttons stay hidden until their fade-in ends.
		await("buttons fade in", () -> shown(welcome.findViewById(R.id.button_login)));
		welcome.findViewById(R.id.button_login).performClick();
		LoginActivity login = next(welcome, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// A negative account skips the picker, which is used for users with a single account.
		if (account >= 0) {
			await("account picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// clickOnItem picks the account by its position in the dialog's list.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(account);
		}
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		home = next(login, HomeActivity.class);
		// Home's first screen is the new ride screen, and tap relies on starting from it.
		await("new ride", () -> screen() instanceof NewRideFragment && shown(screen().getView()));
	}

	@Test
	public void eachItemOpensItsScreen() {
		logIn("ann@rider.example", "annpass1", -1);

		tap(R.id.menu_link_current_ride, CurrentRideStatusFragment.class);
		tap(R.id.menu_link_upcoming_rides, UpcomingRidesFragment.class);
		tap(R.id.menu_link_past_rides, PastRidesFragment.class);
		tap(R.id.menu_link_profile, ProfileFragment.class);
		tap(R.id.menu_link_payment_methods, PaymentMethodsFragment.class);
		tap(R.id.menu_link_promo_codes, PromoCodeFragment.class);
		tap(R.id.menu_link_about, AboutFragment.class);
		tap(R.id.menu_link_ride_now, NewRideFragment.class);

		// The call item is reached without tap, because it starts a dial intent and does not
		// change the screen.
		home.findViewById(R.id.btn_list).performClick();
		home.findViewById(R.id.menu_link_call).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:312-555-0100", dial.getData().toString());

		home.findViewById(R.id.menu_link_logout).performClick();
		next(home, WelcomeActivity.class);
		// A new LoginPrefs reads the stored login afresh, so it shows that logout cleared it.
		assertFalse(new LoginPrefs(home).isLoggedIn());
	}

	/** An account that takes no cards (Globex: invoice only) gets the payment-type list. */
	@Test
	public void paymentMethodsWithoutCards() {
		// The second account in the picker is chosen, and payment methods then open
		// PaymentTypesFragment in place of PaymentMethodsFragment.
		logIn("bob@rider.example", "bobpass1", 1);
		tap(R.id.menu_link_payment_methods, PaymentTypesFragment.class);
	}
}
