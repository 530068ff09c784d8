/*
 * Reads email and password, checks both locally, shows an error per field, and only then starts
 * the multi-account login with a LoginResponseCallback. The keyboard action on the password field,
 * the login button and the forgot-password button are wired in onCreate to small listeners that
 * call back into this activity.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.corporatetrans.omni.R;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;
import com.style.views.ViewStyler;

/**
 * Email and password login. The accounts of the email are listed first (multilogin); once one is
 * chosen, LoginApi logs in and opens HomeActivity.
 */
public class LoginActivity extends SherlockActivity {
	
	/**
	 * The same object as this, handed to the dialogs and the login client.
	 */
	Context context;
	
	EditText emailField;
	private EditText passwordField;
	
	/**
	 * The credentials of the last attempt, used again for the login after the account pick.
	 */
	String username, password;
	
	/**
	 * Checks the fields as registration does, shows the errors, and starts the login when both are
	 * valid.
	 */
	void attemptLogin() {
		// Both fields are read before either check, so username and password always reflect the
		// latest attempt, even a failed one.
		username = Dialogs.textOf(emailField);
		password = Dialogs.textOf(passwordField);
		// Both checks always run, so the user sees both errors at once instead of one after the
		// other.
		boolean valid = true;
		
		// A failing email writes the message into err_email; a passing one clears a message left
		// from an earlier attempt.
		if (!Dialogs.isValidEmail(username)) {
			((TextView) findViewById(R.id.err_email)).setText(getString(R.string.email_is_not_valid));
			valid = false;
		} else {
			((TextView) findViewById(R.id.err_email)).setText("");
		}
		
		if (!Dialogs.isValidPassword(password)) {
			((TextView) findViewById(R.id.err_password)).setText(getString(R.string.password_not_long_enough));
			valid = false;
		} else {
			((TextView) findViewById(R.id.err_password)).setText("");
		}
		
		// Nothing is sent when either field fails, so the progress dialog appears only for a
		// request that is actually made.
		if (valid) {
			Dialogs.showProgress(context, "Logging in...", false);
			TransportationJsonClient.multiLogin(context, username, password, new LoginResponseCallback(this));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		
		View v = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		b.setOnClickListener(new LoginCloseListener(this));
		
		emailField = (EditText) findViewById(R.id.login_email);
		// Logging out keeps the email, so it is offered again here.
		emailField.setText(new LoginPrefs(this).getEmail());
		passwordField = (EditText) findViewById(R.id.login_password);
		// The password field's keyboard action goes to LoginEditorActionListener, which holds this
		// activity.
		passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
		
		findViewById(R.id.btnLogin).setOnClickListener(new LoginButtonListener(this));
		findViewById(R.id.btnForgotPassword).setOnClickListener(new ForgotPasswordClickListener(this));
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
		ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}
}
