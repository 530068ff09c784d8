/*
 * Delayed final step after a ride-now reservation. It clears the pending ride, records the
 * confirmation number as the active job, returns result code 5 with the given intent, clears the
 * submitting flag and closes the destination screen.
 */
package com.mivetix.iride.activities;

import android.content.Intent;

import com.app.common.util.MapUtils;
import com.mivetix.iride.common.Console;

import org.json.JSONException;
import org.json.JSONObject;

final class FinishWithConfirmationRunnable implements Runnable{
    private Intent intent;
    private ReservationResponseCallback callback;
    private JSONObject json;

    FinishWithConfirmationRunnable(ReservationResponseCallback callback, JSONObject json, Intent intent) {
        this.callback = callback;
        this.json = json;
        this.intent = intent;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void run() {
        Console.wtf("Destination Activity", "DATAA: " + json.toString());
        MapUtils.pendingRide = null;
        // Stays null when ConfirmationNumber is missing; setActiveJobId is then called with null.
        String confirmationNumber = null;
        try {
            confirmationNumber = json.getString("ConfirmationNumber");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MapUtils.setActiveJobId(confirmationNumber);
        // Result 5 marks this ride-now path; FinishWithResultRunnable uses 10 for scheduled
        // reservations.
        callback.activity.setResult(5, intent);
        DestinationActivity.submitting = false;
        callback.activity.finish();
        return;
    }

}
