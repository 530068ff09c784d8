/*
 * Runs once the web socket connect started by ReservationResponseCallback completes. It reads
 * ConfirmationNumber from the reservation response, stores it as the active job and subscribes the
 * socket to it. The flag argument is ignored.
 */
package com.mivetix.iride.activities;

import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardValidator;
import com.mivetix.iride.client.CompletionListener;
import com.mivetix.iride.client.TransportationJsonClient;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfirmationCompletionListener implements CompletionListener{
    private JSONObject json;

    ConfirmationCompletionListener(ReservationResponseCallback callback, JSONObject json) {
        this.json = json;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onComplete(boolean flag) {
        try {
            // If ConfirmationNumber is missing, the JSONException is caught below and no job is
            // stored or subscribed. If it is present but empty, both steps are skipped.
            if (CardValidator.isNotEmpty(json.getString("ConfirmationNumber"))) {
                MapUtils.setActiveJobId(json.getString("ConfirmationNumber"));
                TransportationJsonClient.getWebSocketClient().subscribe(json.getString("ConfirmationNumber"));
            }
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
    }
}
