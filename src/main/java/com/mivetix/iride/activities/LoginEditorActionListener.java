/*
 * Starts a login attempt on any keyboard editor action, since actionId is not checked. Returning
 * false leaves the event unconsumed, so the default editor handling still runs.
 */
package com.mivetix.iride.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    private LoginActivity activity;

    LoginEditorActionListener(LoginActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.attemptLogin();
        return false;
    }
}
