package com.mivetix.iride.fragments;

import android.view.View;

/**
 * Calls toggle(true) on the fragment's sliding menu when clicked.
 */
final class ToggleClickListener implements android.view.View.OnClickListener {

    private PaymentMethodsFragment fragment;

    ToggleClickListener(PaymentMethodsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(android.view.View view) {
        this.fragment.slidingMenu.toggle(true);
    }
}
