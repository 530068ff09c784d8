package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

/**
 * Holds everything a reservation submit needs, so the dialog's onShow can calculate the route and
 * then send the request.
 */
final class ReservationDialogFactory implements DialogFactory {
    final DestinationActivity activity;
    final ApiCallback callback;
    final Address destination;
    final Address origin;
    final String notes;
    final String accountId;
    final String accountName;

    /**
     * Parameter order is origin, destination, accountName, accountId. Swapping the two strings
     * would compile without complaint.
     */
    ReservationDialogFactory(DestinationActivity activity, Address address, Address address1, String accountName, String accountId, String notes, ApiCallback callback) {
        this.activity = activity;
        origin = address;
        destination = address1;
        this.accountName = accountName;
        this.accountId = accountId;
        this.notes = notes;
        this.callback = callback;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final ProgressDialogWrapper create(Context context) {
        return new ReservationDialog(this, context, "Submitting Reservation...", false, context);
    }
}
