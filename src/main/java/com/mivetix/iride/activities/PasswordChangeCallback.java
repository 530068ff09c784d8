/*
 * Handles the server reply to a password change started by ChangePasswordActivity. On success it
 * saves the new password to LoginPrefs and shows a confirmation whose dismissal runs
 * DismissAction, closing the activity; on failure it shows the server's error and leaves the
 * screen open for another try.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;

import org.json.JSONObject;

final class PasswordChangeCallback extends ApiCallback {
	/**
	 * Package-visible so DismissAction can reach the activity to close it.
	 */
	final ChangePasswordActivity activity;
	private String password;
	private LoginPrefs prefs;

	PasswordChangeCallback(ChangePasswordActivity activityIn, String currentPassword, String newPassword, LoginPrefs loginPrefsIn) {
		activity = activityIn;
		password = newPassword;
		prefs = loginPrefsIn;
	}

	@Override
	public final void onSuccess(final JSONObject result) {
		// Saved before the message shows, so the stored password is updated even if the user never
		// dismisses it.
		prefs.savePassword(password);
		Dialogs.log("cpa1");
		Dialogs.showMessage(activity.context, "Password Changed", "Your password has been changed", new DismissAction(this));
	}

	@Override
	public final void onFailure(String errorMessage) {
		Dialogs.log("cpa2");
		Dialogs.showMessage(activity.context, errorMessage);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		Dialogs.log("140");
	}
}
