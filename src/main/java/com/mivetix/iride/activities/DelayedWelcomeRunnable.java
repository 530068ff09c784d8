/*
 * When run, it calls the welcome activity's fadeIn with no visibility check, unlike the other
 * welcome runnables.
 */
package com.mivetix.iride.activities;

final class DelayedWelcomeRunnable implements Runnable {

    private WelcomeActivity activity;

    DelayedWelcomeRunnable(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.fadeIn();
    }
}
