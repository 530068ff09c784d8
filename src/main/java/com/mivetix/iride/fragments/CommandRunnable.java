/*
 * Handles one text message from the status socket, posted by StatusSocketClient.onMessage. The
 * message is a JSON object whose "Command" string StatusFragment.getCommandCode maps to a code.
 * Code 0 carries a ride status in "Data": it is broadcast as a StatusUpdateEvent, stored as the
 * fragment's job and the app's current ride, then applied to the fragment. Code 1 carries a driver
 * position that replaces the fragment's location. Any parse error ends the handling silently.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.response.StatusUpdateEvent;
import com.mivetix.iride.model.RideDetails;

import org.json.JSONObject;

final class CommandRunnable implements Runnable {
    private StatusSocketClient client;
    private String message;


    CommandRunnable(StatusSocketClient client, String message) {
        this.client = client;
        this.message = message;
    }

    @Override
    public void run() {
        // Messages still queued after the fragment's socketClient is cleared are ignored.
        if(client.fragment.socketClient == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(message);
            String command = object.getString("Command");
            int cmdCode = StatusFragment.getCommandCode(command);

            // Unknown commands map to -1 and return before "Data" is read, so they need no data
            // field.
            if (cmdCode == -1) {
                return;
            }


            JSONObject data = object.getJSONObject("Data");

            Console.wtf("iRide Status Fragment", "onCommandReceived" + data.toString());

            double latitude;
            double longitude;

            switch(cmdCode) {
                case 0: {
                    try {
                        // The event bus is created on the first status update and reused after
                        // that.
                        if (client.fragment.subscription == null) {
                            client.fragment.subscription = new MainThreadBus(AppComponent.getInstance());
                        }

                        client.fragment.subscription.post(new StatusUpdateEvent(data));

                        RideDetails ride = new RideDetails(data);

                        // The fragment's job and the global current ride are given the same
                        // RideDetails instance.
                        client.fragment.job = ride;

                        Console.wtf("iRide Status Fragment", "Updating global ride 3");
                        AppState.setCurrentRide(client.fragment.job, "SF 695");

                        StatusFragment.applyJobStatus(client.fragment, ride);
                    } catch (Exception e) {
                    }

                    break;
                }
                case 1: {
                    try {
                        // A missing or non-numeric coordinate throws before the assignment below,
                        // so the old location is kept.
                        latitude = data.getDouble("latitude");
                        longitude = data.getDouble("longitude");

                        client.fragment.location = new LatLng(latitude, longitude);
                        Console.wtf("iRide Status Fragment", "received update location " + client.fragment.location.toString());
                        DeferredViewFragment.setLocation();
                        break;
                    } catch (Exception e) {
                    }
                }
            }
        }catch (Exception e) {

        }
    }
}
