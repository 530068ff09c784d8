/*
 * Starts LegalActivity with an explicit intent built from the fragment's context, which must be
 * set by the time of the click.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.activities.LegalActivity;

/**
 * Opens the legal (terms) screen.
 */
final class LegalClickListener implements View.OnClickListener {

    private AboutFragment fragment;

    LegalClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.context, LegalActivity.class));
    }
}
