package com.mivetix.iride.client;

import android.content.Context;

/**
 * Creates the web socket client on this thread, then passes it to ClientInitNotifier through
 * MapUtils.post.
 */
final class ClientInitThread extends Thread {
    private Context context;
    final CompletionListener listener;

    ClientInitThread(Context context, CompletionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        VehicleStatusHelper client = TransportationJsonClient.createWebSocketClient(this.context);
        com.app.common.util.MapUtils.post(new ClientInitNotifier(this, client));
    }
}
