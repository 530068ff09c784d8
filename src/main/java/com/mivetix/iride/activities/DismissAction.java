package com.mivetix.iride.activities;

import com.payments.cards.validation.CardValidator;

final class DismissAction implements Runnable {
	private PasswordChangeCallback owner;

	DismissAction(PasswordChangeCallback passwordChangeCallback) {
		owner = passwordChangeCallback;
	}

	@Override
	public final void run() {
		CardValidator.hideKeyboard(owner.activity.context, owner.activity.currentPassword);
		owner.activity.finish();
	}
}
