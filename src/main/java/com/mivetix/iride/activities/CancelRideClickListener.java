/*
 * Opens a cancelable yes/no dialog asking the user to confirm cancelling the ride. Yes goes to
 * ConfirmCancelListener, which sends the cancel request, and No just closes the dialog.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.view.View;

import com.corporatetrans.omni.R;

final class CancelRideClickListener implements View.OnClickListener {
    final RideActivity activity;

    CancelRideClickListener(RideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setCancelable(true);
        builder.setTitle(this.activity.getString(R.string.cancel_ride));
        builder.setMessage(this.activity.getString(R.string.cancel_confirmation_message));
        builder.setInverseBackgroundForced(true);
        // The listener is given this object so it can reach the activity's ride and context
        // through it.
        builder.setPositiveButton(this.activity.getString(R.string.yes), new ConfirmCancelListener(this));
        builder.setNegativeButton(this.activity.getString(R.string.no), new CancelDialogDismissListener(this));
        builder.create().show();
    }
}
