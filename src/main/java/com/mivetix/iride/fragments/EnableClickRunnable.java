/*
 * Makes the given view clickable again when run. The RideLaterClickListener argument is not
 * stored.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class EnableClickRunnable implements Runnable {

    private View view;

    EnableClickRunnable(RideLaterClickListener parent, View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setClickable(true);
    }
}
