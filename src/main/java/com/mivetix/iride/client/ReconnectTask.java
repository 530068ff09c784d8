/*
 * Reconnects asynchronously with the context stored in AppState, and does nothing while no context
 * is stored.
 */
package com.mivetix.iride.client;

import com.mivetix.iride.common.AppState;

final class ReconnectTask implements Runnable {
    ReconnectTask(VehicleStatusHelper client) {
    }

    @Override
    public final void run() {
        if (AppState.appContext != null) {
            TransportationJsonClient.connectWebSocketAsync(AppState.appContext, new ReconnectCompletionListener(this));
        }
    }
}
