/*
 * Starts the welcome fade only while the login button is still invisible. A null button throws
 * NullPointerException, which is printed and then ignored.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class WelcomeFadeRunnable implements Runnable {

    private WelcomeActivity activity;

    WelcomeFadeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            if (this.activity.loginButton.getVisibility() == View.INVISIBLE) {
                this.activity.fadeIn();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
