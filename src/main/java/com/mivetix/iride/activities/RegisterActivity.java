/*
 * Shows a registration form and submits it. onCreate wires the close, submit and password-confirm
 * editor listeners, and a feature flag decides whether the registration code field is shown.
 * register() checks each field, writes an error under it or clears it, and contacts the server
 * only when every check passes. The same flag also picks the server call: createProfile without a
 * code, or completeRegistration with one. register() reads the activity's context field, which
 * onCreate sets.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.corporatetrans.omni.R;
import com.payments.cards.validation.CardValidator;
import com.style.views.ViewStyler;
import com.mivetix.iride.resource.FeatureFlags;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;

public class RegisterActivity extends SherlockActivity  {

	private Button registerButton;
	Context context;

	/**
	 * Validates the form fields, shows the errors and submits the registration when all are valid.
	 */
	static void register(RegisterActivity activity) {
		EditText emailView = (EditText) activity.findViewById(R.id.reg_email);
		EditText firstNameView = (EditText) activity.findViewById(R.id.reg_firstname);
		EditText lastNameView = (EditText) activity.findViewById(R.id.reg_lastname);
		EditText phoneView = (EditText) activity.findViewById(R.id.reg_phonenumber);
		EditText passwordView = (EditText) activity.findViewById(R.id.reg_password);
		EditText passwordConfirmView = (EditText) activity.findViewById(R.id.reg_passwordConfirm);
		EditText registrationCodeView = (EditText) activity.findViewById(R.id.reg_registrationCode);
		// Starts true and each failed check sets it false; no check returns early, so a single tap
		// refreshes every error label at once.
		boolean valid = true;

		if (firstNameView.getText().toString().length() <= 0) {
			((TextView) activity.findViewById(R.id.err_firstname))
					.setText(activity.getString(R.string.first_name_is_required));
			valid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_firstname)).setText("");
		}

		if (lastNameView.getText().toString().length() <= 0) {
			((TextView) activity.findViewById(R.id.err_lastname))
					.setText(activity.getString(R.string.last_name_is_required));
			valid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_lastname)).setText("");
		}

		// Only the length is checked: 9 characters fail and 10 pass, whatever the characters are.
		if (phoneView.getText().toString().length() < 10) {
			((TextView) activity.findViewById(R.id.err_phonenumber))
					.setText(activity.getString(R.string.phone_is_invalid));
			valid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_phonenumber)).setText("");
		}

		if (!Dialogs.isValidPassword(passwordView.getText().toString())) {
			((TextView) activity.findViewById(R.id.err_password))
					.setText(activity.getString(R.string.password_not_long_enough));
			valid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_password)).setText("");
		}

		// compareTo returns 0 only for identical strings, so the two passwords must match exactly,
		// case included.
		if (passwordView.getText().toString().compareTo(passwordConfirmView.getText().toString()) != 0) {
			((TextView) activity.findViewById(R.id.err_passwordConfirm))
					.setText(activity.getString(R.string.passwords_do_not_match));
			valid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_passwordConfirm)).setText("");
		}

		if (!Dialogs.isValidPassword(passwordView.getText().toString())) {
			((TextView) activity.findViewById(R.id.err_password))
					.setText(activity.getString(R.string.password_not_long_enough));
			valid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_password)).setText("");
		}

		if (!Dialogs.isValidEmail(emailView.getText().toString())) {
			((TextView) activity.findViewById(R.id.err_email))
					.setText(activity.getString(R.string.email_is_not_valid));
			valid = false;
		} else {
			((TextView) activity.findViewById(R.id.err_email)).setText("");
		}

		TextView errRegistrationCodeView = (TextView) activity.findViewById(R.id.err_registrationCode);
		// When the flag is on, an empty code shows the error and blocks submission, and a filled
		// code hides the error with INVISIBLE so its space stays reserved; with the flag off the
		// label takes no space.
		if (FeatureFlags.isRegistrationCodeFieldVisible(activity.context)) {
			if (!CardValidator.isNotEmpty(registrationCodeView.getText().toString())) {
				errRegistrationCodeView.setVisibility(View.VISIBLE);
				errRegistrationCodeView.setText("Registration Code Invalid");
				valid = false;
			} else {
				errRegistrationCodeView.setVisibility(View.INVISIBLE);
			}
		} else {
			errRegistrationCodeView.setVisibility(View.GONE);
		}
		// This runs after the flag branch and overrides it: whenever the code input is not
		// visible, its error label is removed from the layout as well.
		if (registrationCodeView.getVisibility() != View.VISIBLE) {
			errRegistrationCodeView.setVisibility(View.GONE);
		}

		if (valid) {
			Dialogs.showProgress(activity.context, "Registering...", false);
			String firstName = Dialogs.textOf(firstNameView);
			String lastName = Dialogs.textOf(lastNameView);
			String phone = Dialogs.textOf(phoneView);
			String email = Dialogs.textOf(emailView);
			String password = Dialogs.textOf(passwordView);
			// The flag is read again to choose the server call; both calls pass an
			// AccountLookupCallback that receives the email, the password and the two code views.
			if (!FeatureFlags.isRegistrationCodeFieldVisible(activity.context)) {
				TransportationJsonClient.createProfile(activity.context, firstName, lastName, phone, email, password,
						new AccountLookupCallback(activity, email, password, registrationCodeView, errRegistrationCodeView));
			} else if (CardValidator.isNotEmpty(registrationCodeView.getText().toString())) {
				TransportationJsonClient.completeRegistration(activity.context, firstName, lastName, phone, email, password,
						registrationCodeView.getText().toString(),
						new AccountLookupCallback(activity, email, password, registrationCodeView, errRegistrationCodeView));
			} else {
				Dialogs.showMessage(activity.context, "Registration Code Required");
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		
		// The back header is inflated on its own; it is wired here and placed in the action bar at
		// the end of onCreate.
		View v = getLayoutInflater().inflate(R.layout.back_header, null); 
		ImageButton b = (ImageButton)  v.findViewById(R.id.btn_list);
		b.setOnClickListener(new RegisterCloseListener(this));
		
		// Must be set before the flag check below and before register() runs, since both read
		// context.
		context = this;		
		registerButton = (Button)findViewById(R.id.btnRegister);
		
		EditText passwordConfirm = (EditText)findViewById(R.id.reg_passwordConfirm);
		passwordConfirm.setOnEditorActionListener(new RegisterEditorActionListener(this));	
		
		final EditText registrationCodeView = (EditText)findViewById(R.id.reg_registrationCode);
		final TextView errRegistrationCodeView = (TextView)findViewById(R.id.err_registrationCode);
		// Sets the starting visibility to match what register() expects: a shown input with a
		// hidden but space-holding error label, or neither when the flag is off.
		if (FeatureFlags.isRegistrationCodeFieldVisible(context)) {
			registrationCodeView.setVisibility(View.VISIBLE);
			errRegistrationCodeView.setVisibility(View.INVISIBLE);
		} else {
			registrationCodeView.setVisibility(View.GONE);
			errRegistrationCodeView.setVisibility(View.GONE);
		}
		
		registerButton.setOnClickListener(new RegisterSubmitListener(this));
		
		Dialogs.setupActionBar(getSupportActionBar(), v);		
		ViewStyler.style((ViewGroup)getWindow().getDecorView());
		
	}	
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, by closing the screen; any other item returns false.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

        }
        return handled;
    }
	
}
