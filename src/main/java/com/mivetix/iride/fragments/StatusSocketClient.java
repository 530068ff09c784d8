package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;
import com.mivetix.iride.common.Console;

import java.net.URI;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * Socket client for the status screen. Incoming text is posted to the main thread as a
 * CommandRunnable.
 */
final class StatusSocketClient extends WebSocketClient {

    final StatusFragment fragment;

    public StatusSocketClient(StatusFragment fragment, URI uri) {
        super(uri);

        this.fragment = fragment;
    }

    /**
     * Serializes the command to JSON text and passes it to send().
     */
    void sendCommand(JSONObject command) {
        send(command.toString());
    }

    // Connection opened: subscribe to the job and, once the driver info is shown, to its driver
    @Override
    public void onOpen(ServerHandshake handshake) {
        // Any exception while building or sending ends the subscription step silently.
        try {
            JSONObject o = new JSONObject();
            o.put("command", "consumersubscribejob");
            o.put("confirmation", MapUtils.getConfirmationNumber());

            sendCommand(o);

            // The same JSON object is reused: the command is overwritten and a driver key is added
            // for the second send.
            if(fragment.infoShown && fragment.job != null && fragment.job.getDriver() != null) {
                o.put("command", "consumersubscribedriver");
                o.put("driver", fragment.job.getDriver().getDriverId());

                sendCommand(o);
            }
        } catch (Exception e) {}
    }

    /**
     * Calls close() only when getConnection() returns a connection that is open.
     */
    public void ensureConnected() {
        WebSocket connection = this.getConnection();

        if(connection != null && connection.isOpen()) {
            this.close();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {}

    @Override
    public void onError(Exception ex) {}

    // Incoming message: handled on the main thread
    @Override
    public void onMessage(String message) {
        Console.wtf("StatusFragment", message);

        Runnable cmdRunnable = new CommandRunnable(this, message);
        MapUtils.post(cmdRunnable);
    }
}
