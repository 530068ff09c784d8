/*
 * Parses one JSON text payload and dispatches it by its "Command" field. A command that
 * parseCommand recognises has its "Data" object passed to handleCommand. Heartbeat and
 * consumersubscribejob commands are also posted as events on the client's bus and sent on to
 * CurrentRideStatusFragment when a status fragment exists.
 */
package com.mivetix.iride.client;

import com.mivetix.iride.common.AppState;
import com.mivetix.iride.event.response.HeartbeatEvent;
import com.mivetix.iride.event.response.JobSubscribeEvent;
import com.mivetix.iride.fragments.CurrentRideStatusFragment;

import org.json.JSONObject;

final class IncomingMessageTask implements Runnable {
    private VehicleStatusHelper client;
    private String payload;

    IncomingMessageTask(VehicleStatusHelper client, String payload) {
        this.client = client;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            JSONObject json = new JSONObject(this.payload);
            String command = json.getString("Command");
            int commandId = VehicleStatusHelper.parseCommand(command);
            // -1 marks a command that parseCommand does not recognise. Such messages skip
            // handleCommand but can still match the checks below.
            if (commandId != -1) {
                json = json.getJSONObject("Data");
                VehicleStatusHelper.handleCommand(this.client, commandId, json);
            }
            // String.matches needs the whole string to match and is case-sensitive, so "Heartbeat"
            // or "heartbeat2" are not matched.
            if (command.matches("heartbeat")) {
                this.client.bus.post(new HeartbeatEvent());
                if (AppState.statusFragment != null) {
                    CurrentRideStatusFragment.onHeartbeat(new HeartbeatEvent());
                }
            }
            if (command.matches("consumersubscribejob")) {
                this.client.bus.post(new JobSubscribeEvent(this.payload));
                if (AppState.statusFragment != null) {
                    CurrentRideStatusFragment.onConsumerSubscribeJob(new JobSubscribeEvent(this.payload));
                }
            }
        } catch (Exception e) {
            // Malformed messages are ignored.
        }
    }
}
