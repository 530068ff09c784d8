/*
 * Progress dialog for submitting a reservation. Showing it starts the route calculation from
 * origin to destination, and ReservationGeoListener then submits the reservation with the route's
 * distance and duration.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.client.api.RouteApi;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class ReservationDialog extends ProgressDialogWrapper {
    private Context context;
    final ReservationDialogFactory dialogFactory;

    ReservationDialog(ReservationDialogFactory factory, Context context, String title, boolean flag, Context mContext) {
        super(context, title, false);
        dialogFactory = factory;
        this.context = mContext;

    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onShow() {
        // Origin and destination come from the factory, which captured them when it was created.
        RouteApi.calculateRoute(dialogFactory.origin, dialogFactory.destination, new ReservationGeoListener(this));
    }
}
