/*
 * Tests sign-up from the welcome screen and the check of an account's own fields before a ride.
 * openRegister goes from the welcome screen to RegisterActivity. The first test shows that
 * mismatched passwords are caught on the screen and that matching ones log the new rider in, with
 * the e-mail and first name stored in LoginPrefs. The second calls
 * TransportationJsonClient.completeRegistration directly with an AccountLookupCallback, first with
 * an unknown code and then with a joining one. The third waits on AccountUDFActivity's private
 * validatedCount, read by reflection, until all three replies of a submit are in.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.activities.LoginTest.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.udf.AccountUDFActivity;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegisterTest extends AppTestCase {

	private RegisterActivity openRegister() {
		WelcomeActivity welcome = start(WelcomeActivity.class).get();
		// Clicking only after the register button is shown, so the click reaches a visible button.
		await("buttons fade in", () -> shown(welcome.registerButton));
		welcome.registerButton.performClick();
		return next(welcome, RegisterActivity.class);
	}

	/**
	 * Casts without a check, so the id must name an EditText on the register screen.
	 */
	private static void type(RegisterActivity register, int id, String text) {
		((EditText) register.findViewById(id)).setText(text);
	}

	@Test
	public void registerCreatesTheAccountAndLogsIn() {
		RegisterActivity register = openRegister();
		// The shipped config hides the registration code (bool showRegistrationCodeField).
		assertEquals(View.GONE, register.findViewById(R.id.reg_registrationCode).getVisibility());
		type(register, R.id.reg_firstname, "Cat");
		type(register, R.id.reg_lastname, "Nolan");
		type(register, R.id.reg_phonenumber, "3125550142");
		type(register, R.id.reg_email, "cat@rider.example");
		type(register, R.id.reg_password, "catpass1");
		type(register, R.id.reg_passwordConfirm, "catpass2");
		register.findViewById(R.id.btnRegister).performClick();
		// Asserted straight after the click with no await, so the mismatch must be reported on the
		// screen without waiting for any reply.
		assertEquals(register.getString(R.string.passwords_do_not_match),
				((TextView) register.findViewById(R.id.err_passwordConfirm)).getText().toString());

		type(register, R.id.reg_passwordConfirm, "catpass1");
		register.findViewById(R.id.btnRegister).performClick();
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(register, HomeActivity.class);
		assertEquals("cat@rider.example", new LoginPrefs(app).getEmail());
		assertEquals("Cat", new LoginPrefs(app).getFirstName());
	}

	/**
	 * FeatureFlags caches showRegistrationCodeField (false here), so the code path runs through the
	 * calls register() makes when the flag is on.
	 */
	@Test
	public void registrationCodeJoinsItsAccount() {
		RegisterActivity register = openRegister();
		EditText code = (EditText) register.findViewById(R.id.reg_registrationCode);
		TextView codeError = (TextView) register.findViewById(R.id.err_registrationCode);
		// The callback is given the screen's own code field and its error view, so the refusal
		// shows on the register screen opened above.
		TransportationJsonClient.completeRegistration(register.context, "Dee", "Lane", "3125550199", "dee@rider.example",
				"deepass1", "NO-SUCH-CODE", new AccountLookupCallback(register, "dee@rider.example", "deepass1", code, codeError));
		// The unknown code is refused and nothing is started; the second call repeats the same
		// details with another code.
		await("refusal", () -> showing("Invalid registration code"));

		TransportationJsonClient.completeRegistration(register.context, "Dee", "Lane", "3125550199", "dee@rider.example",
				"deepass1", "ACME-JOIN", new AccountLookupCallback(register, "dee@rider.example", "deepass1", code, codeError));
		await("home", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(register, HomeActivity.class);
		// The account the code joined is read back through MapUtils once Home is open.
		assertEquals("2001", MapUtils.getAccountId(app));
	}

	/** How many of its last submit's checks the fields screen has had answered. */
	private static int answers(AccountUDFActivity fields) {
		try {
			// A renamed field fails the test with an AssertionError instead of leaving the await
			// to time out.
			Field count = AccountUDFActivity.class.getDeclaredField("validatedCount");
			count.setAccessible(true);
			return count.getInt(fields);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void accountFieldsAreCheckedBeforeTheRide() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		// Waits for a config with three user-defined fields and a last known location before
		// tapping ride later.
		await("config with the account's fields", () -> Dialogs.getUserDefinedFields() != null
				&& Dialogs.getUserDefinedFields().length == 3 && MapUtils.getLastLocation() != null);
		home.findViewById(R.id.button_ride_later).performClick();
		await("fields or payment type picker", () -> shadowOf(app).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		// Nothing started means the payment type dialog came up instead of the fields screen.
		if (shadowOf(app).peekNextStartedActivity() == null) {
			// No card chosen yet: the app asks for another payment type first, then the tap goes on.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			home.findViewById(R.id.button_ride_later).performClick();
		}
		AccountUDFActivity fields = next(home, AccountUDFActivity.class);
		// The reference field and the purpose spinner are found by numeric ids 101 and 103, not by
		// R.id constants.
		EditText reference = (EditText) fields.findViewById(101);
		Spinner purpose = (Spinner) fields.findViewById(103);

		// A refused value, also beside good ones: once every answer of the submit is in, whatever
		// their order, the screen is still open.
		reference.setText("rk-77");
		// Spinner item 3, then item 1 three times, each followed by a submit with the refused
		// reference. Each round waits for answers(fields) == 3 before checking that the screen has
		// not finished.
		for (int item : new int[] {3, 1, 1, 1}) {
			purpose.setSelection(item);
			idle(100);
			fields.findViewById(R.id.buttonSubmit).performClick();
			await("the server's answers", () -> answers(fields) == 3);
			assertFalse(fields.isFinishing());
		}
		// The refused reference field keeps the red border drawable after the rounds.
		assertEquals(R.drawable.ui_border_red, shadowOf(reference.getBackground()).getCreatedFromResId());

		// Good values submitted before the last refusal is answered: that late answer holds nothing back.
		fields.findViewById(R.id.buttonSubmit).performClick();
		reference.setText("AB-1234");
		fields.findViewById(R.id.buttonSubmit).performClick();
		await("fields accepted", fields::isFinishing);
		// The fields screen finishes with result code 150 for Home.
		assertEquals(150, shadowOf(fields).getResultCode());
	}
}
