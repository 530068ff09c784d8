package com.mivetix.iride.activities;

import com.mivetix.iride.client.config.RouteListener;
import com.mivetix.iride.common.Logger;

/**
 * Route result handler used only to update the ETA. A failure leaves the previous ETA in place.
 */
final class DestinationLocationListener implements RouteListener{
    DestinationLocationListener(MapLayoutRunnable runnable) {
        layoutRunnable = runnable;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onResult(double distance, double duration) {
        // Duration is treated as hours. For example, 0.25 becomes 15 minutes and 0.01 rounds to 1.
        int mins = (int) Math.round(60D * duration);
        layoutRunnable.activity.updateEta(mins);
    }

    @Override
    public final void onFailure(String error) {
    }

    private MapLayoutRunnable layoutRunnable;

    @Override
    public final void onResponse(String s) {
        Logger.wtf("Destination Activity", "onResponse1 " + s);
    }


}
