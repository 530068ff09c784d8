/*
 * DialogFactory for the destination screen that produces the nearby car search dialog. The factory
 * keeps the activity, and the dialog and its callbacks reach that activity through
 * dialogFactory.activity.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class DestinationDialogFactory implements DialogFactory {
    final DestinationActivity activity;

    DestinationDialogFactory(DestinationActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final ProgressDialogWrapper create(Context context) {
        // Showing this dialog starts the car search in NearbyCarsDialog.onShow.
        return new NearbyCarsDialog(this, context, "Detecting nearby cars...", false);
    }
}
