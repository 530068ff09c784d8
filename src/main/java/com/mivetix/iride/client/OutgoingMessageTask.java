/*
 * Sends one text message through the client when it is connected; otherwise it only logs the
 * message.
 */
package com.mivetix.iride.client;

import com.mivetix.iride.common.Console;

final class OutgoingMessageTask implements Runnable {
    private VehicleStatusHelper client;
    private String message;

    OutgoingMessageTask(VehicleStatusHelper client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run() {
        // Nothing is queued or retried here when the socket is down.
        if (client.isConnected()) {
            client.sendMessage(message);
        } else {
            Console.wtf("WebSocketClientUsage", "failed to send message [" + this.message + "] twice...socket not connected");
        }
    }
}
