/*
 * Handles the password recovery reply: both outcomes dismiss the progress dialog, then success
 * shows the email-sent dialog while failure puts the server's error text under the email field.
 */
package com.mivetix.iride.activities;

import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class PasswordResetCallback extends ApiCallback {
	private SubmitEmailClickListener parent;
	
	PasswordResetCallback(SubmitEmailClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(JSONObject data) {
		Dialogs.dismissProgress("FPA1");
		parent.activity.showEmailSentDialog();
	}
	
	@Override
	public void onFailure(String errorString) {
		Dialogs.dismissProgress("FPA2");
		((TextView) parent.activity.findViewById(R.id.password_err_email)).setText(errorString);
	}
}
