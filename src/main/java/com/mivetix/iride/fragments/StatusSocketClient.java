package com.mivetix.iride.fragments;

import com.app.shared.state.MapUtils;
import com.mivetix.iride.common.Console;

import java.net.URI;

import org.json.JSONObject;

/**
 * Socket client for the status screen. Incoming text is posted to the main thread as a
 * CommandRunnable.
 */
final class StatusSocketClient extends org.a.a.a_2 {

    final StatusFragment fragment;

    public StatusSocketClient(StatusFragment fragment, URI uri) {
        super(uri);

        this.fragment = fragment;
    }

    /**
     * Serializes the command to JSON text and passes it to f().
     */
    void sendCommand(JSONObject command) {
        f(command.toString());
    }

    // Connection opened: subscribe to the job and, once the driver info is shown, to its driver
    @Override
    public void a() {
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
     * Calls i() only when j() returns a connection whose f() is true.
     */
    public void ensureConnected() {
        org.a.a_2 connection = this.j();

        if(connection != null && connection.f()) {
            this.i();
        }
    }

    @Override
    public void a(int code) {}

    // Incoming message: handled on the main thread
    @Override
    public void a(String message) {
        Console.wtf("StatusFragment", message);

        Runnable cmdRunnable = new CommandRunnable(this, message);
        MapUtils.runOnMainThread(cmdRunnable);
    }
}
