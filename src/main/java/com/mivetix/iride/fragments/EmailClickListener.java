/*
 * Reads the fragment's email on every click and passes it to AboutFragment.sendEmail, with both
 * other arguments null.
 */
package com.mivetix.iride.fragments;

import android.view.View;

/**
 * Opens a mail chooser addressed to the company e-mail.
 */
final class EmailClickListener implements View.OnClickListener {

    private AboutFragment fragment;

    EmailClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AboutFragment.sendEmail(fragment, fragment.email, null, null);
    }
}
