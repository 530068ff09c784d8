/*
 * Holds the forgot-password activity it was built with and ends it on click; nothing is saved or
 * sent first.
 */
package com.mivetix.iride.activities;

import android.view.View;

/**
 * Closes the forgot-password screen on click.
 */
final class ForgotPasswordCloseListener implements android.view.View.OnClickListener {
	private ForgotPasswordActivity activity;
	
	ForgotPasswordCloseListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
