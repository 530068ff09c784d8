/*
 * Click handler for the ride screen that shows a message holding the localized OK string. It
 * changes no ride state.
 */
package com.mivetix.iride.activities;

import android.view.View;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;

final class OkClickListener implements View.OnClickListener {
    private RideActivity activity;

    OkClickListener(RideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Dialogs.showMessage(this.activity.context, this.activity.getString(R.string.ok));
    }
}
