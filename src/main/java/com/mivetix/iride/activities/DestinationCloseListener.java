/*
 * Click handler that closes the destination screen by finishing the DestinationActivity it was
 * given, with no result set here.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class DestinationCloseListener implements View.OnClickListener{
    private DestinationActivity activity;

    DestinationCloseListener(DestinationActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
