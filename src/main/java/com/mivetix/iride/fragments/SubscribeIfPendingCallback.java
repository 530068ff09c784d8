/*
 * CompletionListener for CurrentRideStatusFragment that subscribes the web socket client to
 * AppState.pendingJobId after the awaited step. CardValidator.isNotEmpty makes a null and an empty
 * id both skip the subscribe, and the fragment argument is not kept.
 */
package com.mivetix.iride.fragments;

import com.payments.cards.validation.CardValidator;
import com.mivetix.iride.client.CompletionListener;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;

final class SubscribeIfPendingCallback implements CompletionListener {

    SubscribeIfPendingCallback(CurrentRideStatusFragment fragment) {

    }

    @Override
    public final void onComplete(boolean value)
    {
        // The completion flag is ignored. The queued message is sent over the web socket only when
        // one is pending.
        if (CardValidator.isNotEmpty(AppState.pendingJobId))
        {
            TransportationJsonClient.getWebSocketClient().subscribe(AppState.pendingJobId);
        }
    }
}
