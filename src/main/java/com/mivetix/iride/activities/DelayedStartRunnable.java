/*
 * A Runnable that holds CreditCardActivity and, when run, hides the soft keyboard through
 * Dialogs.hideKeyboard.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.common.Dialogs;

/**
 * Runs just after the credit card screen comes up: the delete button holds the focus, and the
 * keyboard that the window may have opened is hidden.
 */
final class DelayedStartRunnable implements Runnable {
	private CreditCardActivity activity;
	
	DelayedStartRunnable(CreditCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Dialogs.hideKeyboard(activity);
	}
}
