/*
 * Route result handler for a reservation being submitted. On a result, it sends the reservation
 * request with the route's distance and duration, the inputs held by the factory, and the
 * activity's comments and promo code. The request's outcome goes to the factory's callback. Any
 * route outcome that reaches onResult or onFailure clears DestinationActivity.submitting.
 * onResponse only logs.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.config.RouteDistanceListener;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.Console;

final class ReservationGeoListener implements RouteDistanceListener{
    private ReservationDialog dialog;

    ReservationGeoListener(ReservationDialog dialog) {
        this.dialog = dialog;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onResult(double distance, double duration) {
        // The argument order follows createReservationWithDrive; origin comes before destination,
        // and pickupTime comes before the comments and cardId.
        TransportationJsonClient.createReservationWithDrive(
                dialog.dialogFactory.activity.context,
                dialog.dialogFactory.origin,
                dialog.dialogFactory.destination,
                dialog.dialogFactory.pickupTime,
                dialog.dialogFactory.activity.comments,
                "1",
                "0",
                dialog.dialogFactory.cardId,
                dialog.dialogFactory.activity.promoCode,
                distance,
                duration,
                dialog.dialogFactory.selectedOptions,
                dialog.dialogFactory.callback
        );
        // The flag is cleared once the request has been handed off, not when its response arrives.
        DestinationActivity.submitting = false;
    }

    @Override
    public final void onResponse(String response) {
        Console.wtf("Destination Activity", "onResponse1 " + response);
    }

    @Override
    public final void onFailure(String error) {
        Dialogs.log("DA4");
        Dialogs.showMessage(dialog.dialogFactory.activity.context, error);
        // Cleared on failure as well, so a failed route lookup does not leave the flag set.
        DestinationActivity.submitting = false;
        return;
    }
}
