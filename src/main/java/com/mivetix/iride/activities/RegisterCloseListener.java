/*
 * Back-button handler for the register form: a click finishes RegisterActivity with no checks and
 * nothing sent.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RegisterCloseListener implements View.OnClickListener {
    private RegisterActivity activity;

    RegisterCloseListener(RegisterActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        // Finishing the register screen returns the user to the welcome screen.
        activity.finish();
    }
}
