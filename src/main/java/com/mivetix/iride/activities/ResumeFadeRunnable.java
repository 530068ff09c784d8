/*
 * Starts the welcome fade only if it has not begun, which means the login button is still
 * invisible and fadeStep is still zero. Otherwise it just logs that the fade is skipped.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.mivetix.iride.common.Console;

final class ResumeFadeRunnable implements Runnable {

    private WelcomeActivity activity;

    ResumeFadeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.loginButton.getVisibility() == View.INVISIBLE && this.activity.fadeStep == 0) {
            this.activity.fadeIn();
            return;
        }
        Console.wtf("WelcomeActivity", "fade happened so were skipping from onResume");
    }
}
