/*
 * Reports the result of a cancel-ride request. On success it shows a success message and passes
 * FinishActivityRunnable, which finishes the ride activity. On failure it shows the error text.
 */
package com.mivetix.iride.activities;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class CancelRideResponseHandler extends ApiCallback {

    final ConfirmCancelListener parent;

    CancelRideResponseHandler(ConfirmCancelListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Dialogs.log("RideAct1");
        // parent.parent.activity goes through ConfirmCancelListener, then CancelRideClickListener,
        // to reach the RideActivity.
        Dialogs.showMessage(this.parent.parent.activity.context, this.parent.parent.activity.getString(R.string.success), this.parent.parent.activity.getString(R.string.ride_has_been_cancelled), new FinishActivityRunnable(this));
    }

    @Override
    public final void onFailure(String errorMessage) {
        Dialogs.log("RideAct2");
        Dialogs.showMessage(this.parent.parent.activity.context, errorMessage);
    }
}
