/*
 * Opens PaymentMethodsActivity from the destination screen unless the current service type's code
 * is 1.
 */
package com.mivetix.iride.activities;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.entity.VehicleFilter;

final class PaymentMethodsClickListener implements View.OnClickListener{
    private DestinationActivity activity;

    PaymentMethodsClickListener(DestinationActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(View view) {
        try {
            // If getCurrentServiceType returns null, the NullPointerException is caught below and
            // the click does nothing.
            if (VehicleFilter.getCurrentServiceType().code != 1) {
                Intent intent = new Intent(activity.context, PaymentMethodsActivity.class);
                activity.startActivity(intent);
            }
        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }
    }
}
