/*
 * Click handler for the register button; it passes the activity it was built with to the static
 * RegisterActivity.register, which does the rest.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RegisterSubmitListener implements View.OnClickListener {
    private RegisterActivity activity;

    RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        // Same entry point as the keyboard action, so both paths run the same checks.
        RegisterActivity.register(activity);
    }
}
