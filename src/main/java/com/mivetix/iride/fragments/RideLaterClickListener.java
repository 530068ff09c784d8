/*
 * Handles the Ride Later button on the new-ride screen. A tap marks the request as type 2, logs
 * any user-defined fields, and then needs a last location and a passing payment check. With UDFs
 * present it opens the account details page; otherwise it opens ride information, first starting
 * an availability refresh when the current service type code does not parse as an integer.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.app.common.util.MapUtils;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.model.UserDefinedField;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

final class RideLaterClickListener implements View.OnClickListener {

    final NewRideFragment fragment;

    RideLaterClickListener(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Disabled at once to block double taps. Each branch re-enables it, and
        // EnableClickRunnable does so again after 30 s in every case.
        view.setClickable(false);
        // Value 2 here, while RideNowClickListener sets 1.
        MapUtils.requestType = 2;

        // Stays 0 when the UDF array is null or empty, which leads to the plain ride-later path.
        int udfCount = 0;

        if ( Dialogs.getUserDefinedFields() != null )
        {
            udfCount = Dialogs.getUserDefinedFields().length;

            if ( udfCount > 0 )
            {
                for ( UserDefinedField udf : Dialogs.getUserDefinedFields() )
                {
                    Console.wtf("New Ride Fragment", "RL udf: " + udf.toString());
                }
            }
        }

        // Without a last location no request starts, and the user is asked to choose another
        // location.
        if ( MapUtils.getLastLocation() != null )
        {
            // When checkPaymentMethod returns false nothing is opened here; the button is only
            // re-enabled.
            if ( NewRideFragment.checkPaymentMethod(fragment.context) )
            {
                // When UDFs exist, the UDF page comes first instead of the ride information
                // screen.
                if ( udfCount > 0 )
                {
                    Console.wtf("New Ride Fragment", "requesting udf page");
                    fragment.openAccountDetails(150);
                    view.setClickable(true);
                }
                else
                {
                    Console.wtf("New Ride Fragment", "requesting ride later");

                    // Refresh availability when no valid service type is selected
                    try {
                        // The id is parsed only as a check. A missing service type or a
                        // non-numeric id triggers the refresh.
                        Integer.valueOf(VehicleFilter.getCurrentServiceType().code);
                    } catch ( Exception e ) {
                        // The last location is read again for the coordinates; the reply goes to
                        // RideLaterAvailabilityCallback, which reaches the fragment through this
                        // listener.
                        TransportationJsonClient.checkAvailability(fragment.context, "NRF ocv2",
                                new LatLng(
                                        MapUtils.getLastLocation().getLatitude(),
                                        MapUtils.getLastLocation().getLongitude()
                                ), new RideLaterAvailabilityCallback(this));
                    }

                    // The ride information screen opens without waiting for the availability
                    // refresh.
                    fragment.startRideInformation();
                    view.setClickable(true);
                }
            }
            else
            {
                view.setClickable(true);
            }
        }
        else
        {
            Dialogs.showMessage(fragment.context, R.string.unknown_location, R.string.please_choose_another_location);
            view.setClickable(true);
        }

        // EnableClickRunnable gets this listener and the view, and it is posted even when the view
        // was already re-enabled on the path above.
        Runnable r = new EnableClickRunnable(this, view);
        // 30000 ms is 30 seconds.
        MapUtils.postDelayed(r, 30000);
    }
}
