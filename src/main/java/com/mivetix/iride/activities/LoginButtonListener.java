/*
 * Click handler for the login button; it delegates to LoginActivity.attemptLogin.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class LoginButtonListener implements View.OnClickListener{
    private LoginActivity activity;

    LoginButtonListener(LoginActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        activity.attemptLogin();
    }
}
