package com.mivetix.iride.activities;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;

import org.json.JSONObject;

final class PasswordChangeCallback extends ApiCallback {
	final ChangePasswordActivity activity;
	private String password;
	private LoginPrefs account;

	PasswordChangeCallback(ChangePasswordActivity activityIn, String currentPassword, String passwd, LoginPrefs loginPrefsIn) {
		activity = activityIn;
		password = passwd;
		account = loginPrefsIn;
	}

	@Override
	public final void onSuccess(final JSONObject result) {
		account.savePassword(password);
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
