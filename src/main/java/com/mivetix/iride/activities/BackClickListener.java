/*
 * Sends a header button click to ChangePasswordActivity.onBackPressed, so whatever back handling
 * that activity has also applies to the button.
 */
package com.mivetix.iride.activities;

import android.view.View;

/**
 * Header back button: the same as the back key.
 */
final class BackClickListener implements View.OnClickListener {
	private ChangePasswordActivity activity;
	
	BackClickListener(ChangePasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
