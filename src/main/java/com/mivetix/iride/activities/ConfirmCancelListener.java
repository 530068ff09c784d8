package com.mivetix.iride.activities;

import android.content.DialogInterface;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {

    final CancelRideClickListener parent;

    ConfirmCancelListener(CancelRideClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Dialogs.showProgress(this.parent.activity.context, this.parent.activity.getString(R.string.please_wait), false);
        String rideId = this.parent.activity.ride.getConfirmationNumber();
        // The ride is put into AppState.rideToCancel before the request is sent, so it is set
        // whether or not the call succeeds.
        AppState.rideToCancel = this.parent.activity.ride;
        TransportationJsonClient.cancelReservation(this.parent.activity.context, rideId, new CancelRideResponseHandler(this));
    }
}
