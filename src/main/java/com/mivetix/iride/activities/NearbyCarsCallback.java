/*
 * Receives the nearby car search started by NearbyCarsDialog and decides whether the destination
 * screen goes on to create a reservation. When cars are found, their CarNumber values are added to
 * the activity's nearbyCarNumbers before createReservation runs. When none are found, the
 * reservation still goes ahead if ride-now is forced. Otherwise a message is shown, and closing it
 * finishes the activity. A failure whose text is exactly "No nearby cars" is handled the same way
 * as none found.
 */
package com.mivetix.iride.activities;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.jobs.CarSearchListener;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.resource.FeatureFlags;

import java.util.ArrayList;

import org.json.JSONObject;

final class NearbyCarsCallback implements CarSearchListener{
    /**
     * The activity is reached as dialog.dialogFactory.activity; NearbyCarsCloseRunnable uses the
     * same chain.
     */
    final NearbyCarsDialog dialog;

    NearbyCarsCallback(NearbyCarsDialog dialog) {
        this.dialog = dialog;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onFound(ArrayList jobs) {
        Console.wtf("Destination Activity", "onFound 832");
        Dialogs.log("DA7");
        // Each entry is cast to JSONObject. An entry without CarNumber is logged and skipped, and
        // the rest are still added.
        for (Object item : jobs) {
            JSONObject job = (JSONObject) item;
            try {
                dialog.dialogFactory.activity.nearbyCarNumbers.add(job.getString("CarNumber"));
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // This runs even for an empty list, so onFound with no jobs still creates a reservation.
        dialog.dialogFactory.activity.createReservation();
    }

    @Override
    public final void onNotFound() {
        Console.wtf("Destination Activity", "onNotFound 850");
        Dialogs.log("DA8");
        if (FeatureFlags.isRideNowForced(dialog.dialogFactory.activity.context))
        {
            Console.wtf("Destination Activity", "onNotFound 853");
            dialog.dialogFactory.activity.createReservation();
        } else
        {
            Console.wtf("Destination Activity", "onNotFound 856");
            String title = dialog.dialogFactory.activity.getString(R.string.no_nearby_cars);
            String message = dialog.dialogFactory.activity.getString(R.string.no_longer_any_cars_nearby);
            // No reservation is made on this branch; NearbyCarsCloseRunnable finishes the screen
            // when the message closes.
            com.mivetix.iride.common.Dialogs.showMessage(dialog.dialogFactory.activity.context, title, message, new NearbyCarsCloseRunnable(this));
        }
    }

    @Override
    public final void onFailure(String error) {
        Console.wtf("Destination Activity", "onFailure 870");
        // The match is exact and case-sensitive, so any other wording is reported as an error
        // below.
        if (error.equals("No nearby cars"))
        {
            Console.wtf("Destination Activity", "onFailure 872");
            onNotFound();
        } else
        {
            Dialogs.log("DA9");
            // Other errors only show the message; the screen stays open and no reservation is
            // made.
            Dialogs.showMessage(dialog.dialogFactory.activity.context, error);
            Console.wtf("Destination Activity", "onFailure 877");
        }
    }
}
