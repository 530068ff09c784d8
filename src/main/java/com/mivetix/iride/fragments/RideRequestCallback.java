/*
 * Reacts to the result of the active-job lookup started by the ride-now button. An active job, or
 * a ride still pending locally, ends in a dialog whose OK button opens the ride-status screen.
 * Otherwise, on a date that is not blacked out, it records the user-defined field count and checks
 * location and payment. It then either opens the account details form or starts the availability
 * and active-job requests. The counter array and the button come from the caller, so the field
 * count and the button's clickability are shared with it.
 */
package com.mivetix.iride.fragments;

import android.app.AlertDialog;
import android.view.View;

import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardValidator;
import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.UserDefinedField;
import com.mivetix.iride.entity.VehicleFilter;

import java.util.GregorianCalendar;

/**
 * Handles the outcome of a ride-now request. It either shows the active-ride dialog or moves on to
 * payment, availability and active-job checks, making the button clickable again on each path.
 */
final class RideRequestCallback implements ActiveJobListener {

    final RideNowClickListener parent;
    private GregorianCalendar date;
    /**
     * One-element array used as a mutable cell shared with the caller; onNoActiveJob stores the
     * user-defined field count in slot 0.
     */
    private int[] counter;
    /**
     * onNoActiveJob sets this clickable again on every branch except the one that shows the
     * active-ride dialog.
     */
    final View button;

    RideRequestCallback(RideNowClickListener parent, GregorianCalendar date, int[] counter, View button) {
        this.parent = parent;
        this.date = date;
        this.counter = counter;
        this.button = button;
    }

    /**
     * Runs when the lookup reports an active job. The string is only logged, and OK leads to the
     * ride-status screen through PendingRideOkListener.
     */
    @Override
    public final void onActiveJob(String str) {
        Console.wtf("New Ride Fragment", "1 detected an active job, handle dat shit yo." + str);
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.fragment.context);
        builder.setCancelable(true);
        builder.setTitle(R.string.active_ride);
        builder.setMessage(R.string.can_not_request_a_ride);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(R.string.ok, new PendingRideOkListener(this));
        builder.create().show();
    }

    @Override
    public final void onError(String str) {}

    @Override
    public final void onNoActiveJob() {
        // The ride-later time and the stored pending job id are both cleared before the
        // pending-ride check below.
        MapUtils.clearRideLaterTime();
        AppState.pendingJobId = null;
        if (MapUtils.getPendingRide() != null || CardValidator.isNotEmpty(AppState.pendingJobId)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.fragment.context);
            builder.setCancelable(true);
            builder.setTitle(R.string.active_ride);
            builder.setMessage(R.string.can_not_request_a_ride);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton(R.string.ok, new ActiveRideOkListener(this));
            builder.create().show();
        } else {
            // Nothing below runs on a blackout date, including the delayed runnable at the end;
            // there the button is only made clickable again.
            if (NewRideFragment.findBlackoutDate(parent.fragment.context, date) == null) {
                if (Dialogs.getUserDefinedFields() != null) {
                    // The count is written only when the fields array is non-null; otherwise slot
                    // 0 keeps the caller's value.
                    counter[0] = Dialogs.getUserDefinedFields().length;
                    if (counter[0] > 0) {
                        UserDefinedField[] userDefinedFieldArr = Dialogs.getUserDefinedFields();
                        int count = userDefinedFieldArr.length;
                        for (int i = 0; i < count; i++) {
                            Console.wtf("New Ride Fragment", "RL udf: " + userDefinedFieldArr[i].toString());
                        }
                    }
                }
                // Without a last known location, the user is told to choose another location and
                // no request is made.
                if (MapUtils.getLastLocation() != null) {
                    // A failed payment-method check only logs and makes the button clickable
                    // again.
                    if (NewRideFragment.checkPaymentMethod(parent.fragment.context)) {
                        // With user-defined fields, only the account details form opens, and the
                        // checks below are skipped on this path.
                        if (counter[0] > 0) {
                            parent.fragment.openAccountDetails(123);
                            button.setClickable(true);
                        } else {
                            try {
                                Integer.valueOf(VehicleFilter.getCurrentServiceType().code);
                            } catch (Exception e) {
                                // Availability is checked at the last known location, and
                                // NewRideJsonCallback handles the reply.
                                TransportationJsonClient.checkAvailability(parent.fragment.context, "NRF ocv3", new LatLng(MapUtils.getLastLocation().getLatitude(), MapUtils.getLastLocation().getLongitude()), new NewRideJsonCallback(this));
                                e.printStackTrace();
                            }
                            // The active-job check runs whether or not the availability check above ran.
                            ActiveJobManager.loadActiveJob(parent.fragment.context, new ActiveJobHandler(this));
                            button.setClickable(true);
                        }
                    } else {
                        Console.wtf("New Ride Fragment", "check payment type bad");
                        button.setClickable(true);
                    }
                } else {
                    Dialogs.showMessage(parent.fragment.context, R.string.unknown_location, R.string.please_choose_another_location);
                    button.setClickable(true);
                }
                // Scheduled on every branch that is not a blackout date, after a delay of 5000,
                // through EnableRideNowClickRunnable.
                MapUtils.postDelayed(new EnableRideNowClickRunnable(this), 5000);
            } else {
                button.setClickable(true);
            }
        }
    }
}
