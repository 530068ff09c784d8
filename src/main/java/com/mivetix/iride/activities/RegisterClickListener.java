/*
 * Click handler on the welcome screen that starts RegisterActivity with an intent built from the
 * activity's context. The welcome screen itself is not finished.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener {
    private WelcomeActivity activity;

    RegisterClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity.context, RegisterActivity.class);
        this.activity.startActivity(intent);
    }
}
