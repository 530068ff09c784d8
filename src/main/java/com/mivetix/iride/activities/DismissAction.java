/*
 * Runs after the password-changed message is dismissed, hiding the keyboard and then closing the
 * activity.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.common.Dialogs;

final class DismissAction implements Runnable {
	private PasswordChangeCallback owner;

	DismissAction(PasswordChangeCallback passwordChangeCallback) {
		owner = passwordChangeCallback;
	}

	@Override
	public final void run() {
		Dialogs.hideKeyboard(owner.activity);
		owner.activity.finish();
	}
}
