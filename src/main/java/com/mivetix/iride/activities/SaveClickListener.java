/*
 * Click handler holding a ChangePasswordActivity; it calls changePassword and does no checks of
 * its own.
 */
package com.mivetix.iride.activities;

import android.view.View;

/**
 * Hands the save to ChangePasswordActivity.changePassword.
 */
final class SaveClickListener implements View.OnClickListener {
	private ChangePasswordActivity activity;
	
	SaveClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.changePassword();
	}
}
