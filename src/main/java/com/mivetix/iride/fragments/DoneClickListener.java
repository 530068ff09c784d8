/*
 * Forwards a click on the comments page's Done button to the fragment's listener as onNext.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {

    private RideInformationFragment fragment;

    DoneClickListener(RideInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onNext();
    }
}
