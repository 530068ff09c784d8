/*
 * Takes route results for the destination screen and passes on only the duration, reaching the
 * activity through the MapLayoutRunnable it is built with. The distance is not used, and
 * onResponse only logs the raw reply.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.config.RouteDistanceListener;
import com.mivetix.iride.common.Console;

/**
 * Route result handler used only to update the ETA. A failure leaves the previous ETA in place.
 */
final class DestinationEtaListener implements RouteDistanceListener{
    DestinationEtaListener(MapLayoutRunnable runnable) {
        layoutRunnable = runnable;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onResult(double distance, double duration) {
        // Duration is in minutes, so 60 times it gives the seconds showEstimatedArrival takes. For
        // example, 0.25 becomes 15 seconds.
        int mins = (int) Math.round(60D * duration);
        // Math.round yields a long, and the cast makes it int; 1.6 becomes 96.
        layoutRunnable.activity.showEstimatedArrival(mins);
    }

    @Override
    public final void onFailure(String error) {
    }

    /**
     * Set once by the constructor and used for every result.
     */
    private MapLayoutRunnable layoutRunnable;

    @Override
    public final void onResponse(String response) {
        Console.wtf("Destination Activity", "onResponse1 " + response);
    }


}
