/*
 * Drives the forgot-password flow from the login screen and the change-password flow from the
 * profile, end to end. Each step moves from one activity to the next one it starts, using
 * LoginTest's static helpers (openLogin, enter, showing) and the base class's await and next. The
 * first test checks that the typed e-mail carries over to the reset screen and that exactly one
 * mail goes to it. The second shows that a wrong current password is refused with no
 * ProgressDialog left showing, and that the new password then works on a fresh login.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.activities.LoginTest.enter;
import static com.mivetix.iride.activities.LoginTest.openLogin;
import static com.mivetix.iride.activities.LoginTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PasswordTest extends AppTestCase {

	@Test
	public void forgotPasswordSendsTheRecoveryEmail() throws Exception {
		LoginActivity login = openLogin();
		login.emailField.setText("bob@rider.example");
		login.findViewById(R.id.btnForgotPassword).performClick();
		// The e-mail is typed before the click, so the reset screen can be checked for it as soon
		// as next hands it over.
		ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
		assertEquals("bob@rider.example", forgot.emailInput.getText().toString());
		forgot.findViewById(R.id.btnResetPassword).performClick();
		await("e-mail sent dialog", () -> showing(forgot.getString(R.string.password_reset_sent)));
		// The outbox must hold exactly one mail, so any earlier or repeated send to it makes the
		// length check fail.
		JSONArray outbox = new JSONObject(standin("GET", "outbox")).getJSONArray("Data");
		assertEquals(1, outbox.length());
		assertEquals("bob@rider.example", outbox.getJSONObject(0).getString("To"));
	}

	@Test
	public void changedPasswordWorksOnTheNextLogin() {
		HomeActivity home = loginAs("ann@rider.example", "annpass1");
		home.getSlidingMenu().showMenu();
		home.findViewById(R.id.menu_link_profile).performClick();
		await("profile", () -> shown(home.findViewById(R.id.buttonChangePassword)));
		home.findViewById(R.id.buttonChangePassword).performClick();
		ChangePasswordActivity change = next(home, ChangePasswordActivity.class);
		// Looked up once through the window's decor view and clicked for both submits below.
		View save = change.getWindow().getDecorView().findViewById(R.id.buttonExtra);
		// A wrong current password shows only the message, with no progress left over it.
		change.currentPassword.setText("annpass9");
		change.newPassword.setText("annpass2");
		change.confirmPassword.setText("annpass2");
		save.performClick();
		// A fixed 100 ms idle instead of an await, so the check for a leftover progress dialog
		// runs right after the refusal arrives.
		idle(100);
		assertTrue(showing("Current password is not correct"));
		// Every dialog shown during the test is scanned, so a ProgressDialog still showing fails
		// the test whichever screen opened it.
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertFalse("progress left showing", d.isShowing() && d instanceof ProgressDialog);

		// Only the current password changes here; the new and confirm fields keep annpass2 from
		// the refused try.
		change.currentPassword.setText("annpass1");
		save.performClick();
		await("password changed", () -> showing("Your password has been changed"));

		LoginActivity login = openLogin();
		enter(login, "ann@rider.example", "annpass2");
		// A refused login starts nothing and times out here; next then checks that the started
		// screen is HomeActivity.
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(login, HomeActivity.class);
	}
}
