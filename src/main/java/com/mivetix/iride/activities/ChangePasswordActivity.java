/*
 * Screen where a signed-in user changes their password: the back header's extra button becomes a
 * save button that runs changePassword, which checks the three fields before anything goes to the
 * server. Only when the new password passes Dialogs.isValidPassword, matches its confirmation and
 * the current entry equals the password stored in LoginPrefs does it show progress and call
 * TransportationJsonClient.changePassword. PasswordChangeCallback then stores the new password
 * locally and closes this activity once its message is dismissed.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.corporatetrans.omni.R;
import com.style.views.ViewStyler;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;

public class ChangePasswordActivity extends SherlockActivity {
	Context context;
	EditText currentPassword;
	EditText newPassword;
	EditText confirmPassword;

	/**
	 * Checks run in a fixed order and the first failure shows its own message and stops, so one
	 * tap reports only one problem; no request is sent unless all three checks pass.
	 */
	void changePassword() {
		String current = Dialogs.textOf(currentPassword);
		String password = Dialogs.textOf(newPassword);
		String confirmation = Dialogs.textOf(confirmPassword);
		if (Dialogs.isValidPassword(password)) {
			if (password.equals(confirmation)) {
				LoginPrefs prefs = new LoginPrefs(context);
				// The current password must match the stored one
				if (prefs.getPassword().equals(current)) {
					Dialogs.showProgress(context, "Changing password...");
					// The same LoginPrefs instance goes to the callback so the new password is
					// written locally only after the server accepts it.
					TransportationJsonClient.changePassword(context, password, new PasswordChangeCallback(this, current, password, prefs));
				} else {
					Dialogs.showMessage(context, "Current password is not correct");
				}
			} else {
				Dialogs.showMessage(context, "Passwords do not match");
			}
		} else {
			Dialogs.showMessage(context, "Password must be at least 6 characters");
		}
	}

	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		new MainThreadBus(AppComponent.getInstance()).register(this);

		// Kept in a field because the listeners and PasswordChangeCallback read activity.context
		// for their dialogs.
		context = this;

		setContentView(R.layout.activity_change_password);

		View v = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton ibBack = (ImageButton) v.findViewById(R.id.btn_list);
		ibBack.setOnClickListener(new BackClickListener(this));
		ImageButton b = (ImageButton) v.findViewById(R.id.buttonExtra);
		// The shared back_header layout may hide the extra button, so it is made visible before
		// becoming the save button.
		if (b.getVisibility() == View.INVISIBLE) b.setVisibility(View.VISIBLE);
		b.setImageResource(R.drawable.ico_save);
		b.setOnClickListener(new SaveClickListener(this));
		v.findViewById(R.id.layoutButton).setVisibility(View.VISIBLE);

		currentPassword = (EditText) findViewById(R.id.text_current_password);
		newPassword = (EditText) findViewById(R.id.text_new_password);
		confirmPassword = (EditText) findViewById(R.id.text_confirm_password);

		Dialogs.setupActionBar(getSupportActionBar(), v);
	    ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed so the keyboard is closed as the screen is left.
		Dialogs.hideKeyboard(this);
		finish();
	}
}
