/*
 * Holds the reservation inputs taken from the destination screen and builds the ReservationDialog
 * that submits them. The dialog and ReservationGeoListener read these fields through
 * dialogFactory, so each value is fixed from construction until the submit.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class ReservationDialogFactory implements DialogFactory {
    final DestinationActivity activity;
    /**
     * Receives the outcome of createReservationWithDrive; it is passed there as the last argument.
     */
    final ApiCallback callback;
    final Address destination;
    final Address origin;
    /**
     * Passed unchanged as the options argument of the reservation request.
     */
    final String selectedOptions;
    final String cardId;
    final String pickupTime;

    /**
     * Parameter order is origin, destination, pickupTime, cardId. Swapping the two strings
     * would compile without complaint.
     */
    ReservationDialogFactory(DestinationActivity activity, Address origin, Address destination, String pickupTime, String cardId, String selectedOptions, ApiCallback callback) {
        this.activity = activity;
        this.origin = origin;
        this.destination = destination;
        this.pickupTime = pickupTime;
        this.cardId = cardId;
        this.selectedOptions = selectedOptions;
        this.callback = callback;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final ProgressDialogWrapper create(Context context) {
        // The same context serves both as the dialog's context and as its stored context.
        return new ReservationDialog(this, context, "Submitting Reservation...", false, context);
    }
}
