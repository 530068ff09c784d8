/*
 * Submit handler of the forgot-password screen: checks the typed email, shows or clears the error
 * text, and only for a valid address shows a progress dialog and sends the recovery request.
 * PasswordResetCallback reaches the screen through the activity field.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;

final class SubmitEmailClickListener implements android.view.View.OnClickListener {
	final ForgotPasswordActivity activity;

	SubmitEmailClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final String email = Dialogs.textOf(activity.emailInput);
		boolean isValid = false;
		
		if (Dialogs.isValidEmail(email)) {
			((TextView) activity.findViewById(R.id.password_err_email)).setText("");
			isValid = true;
		} else {
			((TextView) activity.findViewById(R.id.password_err_email)).setText(activity.getString(R.string.email_is_not_valid));
			isValid = false;
		}
		
		if(isValid) {
			// PasswordResetCallback dismisses this progress dialog on either outcome.
			Dialogs.showProgress(activity.context, activity.getString(R.string.please_wait), false);
			TransportationJsonClient
				.requestPasswordRecovery(activity.context, email, new PasswordResetCallback(this));
		}
	}
}
