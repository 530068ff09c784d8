package com.mivetix.iride.activities;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener {
    private RideActivity activity;

    FinishClickListener2(RideActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the ride screen at once, with no confirmation.
     */
    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
