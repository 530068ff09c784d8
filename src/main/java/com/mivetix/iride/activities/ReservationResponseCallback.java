/*
 * Handles the response to a reservation request from the destination screen. For requestType 2, it
 * finishes the screen after 500 ms with result 10. Otherwise it shows a progress dialog, resets
 * the vehicle status, connects the web socket, subscribing to the confirmation number once
 * connected, and after 2500 ms finishes with result 5. On failure it shows the server's message
 * and clears the submitting flag.
 */
package com.mivetix.iride.activities;

import android.content.Intent;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.VehicleStatusHelper;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.Console;

import org.json.JSONObject;

final class ReservationResponseCallback extends ApiCallback{
    final DestinationActivity activity;

    ReservationResponseCallback(DestinationActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onSuccess(JSONObject json) {
        Intent intent;
        Console.wtf("Destination Activity", "onSuccess 970: " + json.toString());
        try{
            intent = new Intent();
            // Any other requestType takes the ride-now branch.
            if (MapUtils.requestType == 2)
            {
                Dialogs.log("dest act move to upcoming");
                MapUtils.postDelayed(new FinishWithResultRunnable(this, intent), 500L);
            } else
            {
                Dialogs.log("new res ride now");
                Dialogs.showProgress(activity.context, "Please Wait...");
                VehicleStatusHelper.reset();
                // ConfirmationCompletionListener subscribes the socket to the new confirmation
                // number once the connect completes.
                TransportationJsonClient.connectWebSocketAsync(activity.context, new ConfirmationCompletionListener(this, json));
                // The 2500 ms finish runs on its own timer, whether or not the socket connect has
                // completed by then.
                MapUtils.postDelayed(new FinishWithConfirmationRunnable(this, json, intent), 2500L);
            }
        }
        catch (Exception e){
            // Any exception ends handling silently; DA1 is still logged by the finally block.
            return;
        }
        finally{
            Dialogs.log("DA1");
        }
    }

    @Override
    public final void onFailure(String error) {
        Console.wtf("Destination Activity", "onFailure 1035: " + error);
        Dialogs.log("DA2");
        JSONObject json;
        try
        {
            // Example: an error of {"Result":{"Message":"Card declined"}} shows "Card declined".
            // Plain text such as "Timeout" fails to parse and is shown unchanged.
            json = new JSONObject(error);
            Dialogs.showMessage(activity.context, json.getJSONObject("Result").getString("Message"));
        }
        catch (Exception exception)
        {
            Dialogs.showMessage(activity.context, error);
        }
        DestinationActivity.submitting = false;
    }

    @Override
    public final void onComplete() {
        super.onComplete();
        return;
    }
}
