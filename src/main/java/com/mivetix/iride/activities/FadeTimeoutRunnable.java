/*
 * A Runnable for WelcomeActivity that logs a timeout and clears any animation left on the header
 * and buttons, so they stay in their current state.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.common.Console;

/**
 * Last step of the welcome fade. By now the fade has long ended, so the animations are cleared and
 * the header and buttons stay as they are.
 */
final class FadeTimeoutRunnable implements Runnable {
	private WelcomeActivity activity;
	
	FadeTimeoutRunnable(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Console.wtf("WelcomeActivity", "fade timed out");
		// loginButton is cleared without a null check, unlike registerButton below.
		activity.header.clearAnimation();
		activity.loginButton.clearAnimation();
		// registerButton is null when the flag is off.
		if (activity.registerButton != null) {
			activity.registerButton.clearAnimation();
		}
	}
}
