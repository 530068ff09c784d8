/*
 * Opens ForgotPasswordActivity from the login screen, passing along what is currently in the email
 * field.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener{
    private LoginActivity activity;

    ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        android.content.Intent intent = new android.content.Intent(this.activity.context, ForgotPasswordActivity.class);
        // The text is sent exactly as typed, which may be empty; it is not checked here.
        intent.putExtra("email", this.activity.emailField.getText().toString());
        this.activity.startActivity(intent);
    }
}
