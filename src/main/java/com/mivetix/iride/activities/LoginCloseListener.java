/*
 * Click handler for the login screen's close control; it only finishes the LoginActivity.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class LoginCloseListener implements View.OnClickListener {
    private LoginActivity activity;

    LoginCloseListener(LoginActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
