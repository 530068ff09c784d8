/*
 * Keyboard action handler for the register form; it calls the static RegisterActivity.register on
 * the activity it holds. RegisterSubmitListener calls the same method, so the form has a single
 * validation path.
 */
package com.mivetix.iride.activities;

import android.view.KeyEvent;
import android.widget.TextView;

final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    private RegisterActivity activity;

    RegisterEditorActionListener(RegisterActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any editor action submits the form, not only the done key.
        RegisterActivity.register(activity);
        // Returning false leaves the default handling of the action to the system.
        return false;
    }
}
