/*
 * Click handler for the legal screen's close control; it only finishes the LegalActivity it was
 * given.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class LegalCloseListener implements View.OnClickListener {
    private LegalActivity activity;

    LegalCloseListener(LegalActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
