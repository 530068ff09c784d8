package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.common.LoginPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestCase {

	private LoginActivity openLogin() {
		WelcomeActivity welcome = start(WelcomeActivity.class).get();
		await("buttons fade in", () -> shown(welcome.loginButton));
		welcome.loginButton.performClick();
		return next(welcome, LoginActivity.class);
	}

	private void enter(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.login_email)).setText(email);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	@Test
	public void oneAccountGoesStraightHome() {
		LoginActivity login = openLogin();
		enter(login, "ann@rider.example", "annpass1");
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		HomeActivity home = next(login, HomeActivity.class);
		assertEquals("ann@rider.example", new LoginPrefs(home).getEmail());
	}

	@Test
	public void severalAccountsAskWhichOne() {
		LoginActivity login = openLogin();
		enter(login, "bob@rider.example", "bobpass1");
		await("account picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, picker.getListView().getCount());
		shadowOf(picker).clickOnItem(1);
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(login, HomeActivity.class);
		assertTrue(new LoginPrefs(login).isLoggedIn());
	}
}
