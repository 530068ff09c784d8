/*
 * Covers signing in from the welcome screen: one account goes straight home, and an email with two
 * accounts brings up a picker. Bad input stays on the login screen, a saved login skips to home,
 * and logging out clears the login but leaves the email filled in. openLogin waits for the welcome
 * buttons to fade in before tapping, and enter fills both fields and taps the login button. A
 * started HomeActivity is taken as the sign that the login succeeded.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.common.LoginPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestCase {

	/** Whether a message dialog saying this is on screen. */
	static boolean showing(CharSequence message) {
		// Every dialog shown so far is searched, not just the latest, but only those still showing
		// count, so a dismissed dialog with the same text doesn't match.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(message))
				return true;
		return false;
	}

	static LoginActivity openLogin() {
		WelcomeActivity welcome = start(WelcomeActivity.class).get();
		// The button starts hidden and fades in, so it is tapped only once it is visible.
		await("buttons fade in", () -> shown(welcome.loginButton));
		welcome.loginButton.performClick();
		return next(welcome, LoginActivity.class);
	}

	static void enter(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void oneAccountGoesStraightHome() {
		LoginActivity login = openLogin();
		enter(login, "ann@rider.example", "annpass1");
		// The login answer comes back later, so the test waits for a started activity before
		// reading it.
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		HomeActivity home = next(login, HomeActivity.class);
		assertEquals("ann@rider.example", new LoginPrefs(home).getEmail());
	}

	@Test
	public void severalAccountsAskWhichOne() {
		LoginActivity login = openLogin();
		// two accounts of one name: the one picked is the one used
		enter(login, "cara@rider.example", "carapass1");
		// The picker is known by its list view, which a plain message dialog doesn't have.
		await("account picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, picker.getListView().getCount());
		// Item 0 is the first account; the saved account ID 2001 shows that it was the one used.
		shadowOf(picker).clickOnItem(0);
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(login, HomeActivity.class);
		assertTrue(new LoginPrefs(login).isLoggedIn());
		assertEquals("2001", MapUtils.getAccountId(login));
	}

	@Test
	public void welcomeFadesInAndSavedLoginGoesHome() {
		WelcomeActivity welcome = start(WelcomeActivity.class).get();
		assertFalse(shown(welcome.loginButton));
		await("header and buttons fade in", () -> shown(welcome.header) && shown(welcome.loginButton) && shown(welcome.registerButton));
		// With no saved login, the welcome screen starts nothing by itself.
		assertNull(shadowOf(app).peekNextStartedActivity());

		// Once a login is saved, a fresh welcome screen goes home without any tap.
		new LoginPrefs(app).saveLogin("ann@rider.example", "annpass1", "1");
		WelcomeActivity again = start(WelcomeActivity.class).get();
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(again, HomeActivity.class);
	}

	@Test
	public void emptyFieldsAndWrongPasswordStayOnLogin() {
		LoginActivity login = openLogin();
		enter(login, "", "");
		// Empty fields are refused locally, with a message under each field.
		assertEquals(login.getString(R.string.email_is_not_valid), ((TextView) login.findViewById(R.id.err_email)).getText().toString());
		assertEquals(login.getString(R.string.password_not_long_enough), ((TextView) login.findViewById(R.id.err_password)).getText().toString());

		enter(login, "ann@rider.example", "wrongpass");
		await("server's message", () -> showing("Invalid e-mail or password"));
		// A further second of scheduled work shows that no screen starts late after the server's
		// refusal.
		idle(1000);
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertFalse(new LoginPrefs(login).isLoggedIn());
	}

	@Test
	public void logOutForgetsTheLoginButKeepsTheEmail() {
		HomeActivity home = loginAs("ann@rider.example", "annpass1");
		home.findViewById(R.id.menu_link_logout).performClick();
		WelcomeActivity welcome = next(home, WelcomeActivity.class);
		assertFalse(new LoginPrefs(home).isLoggedIn());
		await("buttons fade in", () -> shown(welcome.loginButton));
		assertNull(shadowOf(app).peekNextStartedActivity());
		welcome.loginButton.performClick();
		LoginActivity login = next(welcome, LoginActivity.class);
		// The email field comes back filled with the address kept at logout.
		assertEquals("ann@rider.example", login.emailField.getText().toString());
	}
}
