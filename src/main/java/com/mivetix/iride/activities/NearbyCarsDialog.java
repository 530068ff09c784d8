/*
 * Progress dialog whose showing starts the nearby car search around the pickup address and whose
 * dismissal cancels that search. Results go to NearbyCarsCallback, which reads the activity and
 * this dialog through dialogFactory.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;

import com.app.common.util.MapUtils;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.api.NearbyCarsApi;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.ProgressDialogWrapper;

import java.util.ArrayList;

final class NearbyCarsDialog extends ProgressDialogWrapper {
    final DestinationDialogFactory dialogFactory;
    private ApiRequest carSearch;

    NearbyCarsDialog(DestinationDialogFactory factory, Context context, String title, boolean flag) {
        super(context, title, false);
        dialogFactory = factory;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onShow() {
        // A fresh list on each show keeps car numbers from an earlier search from carrying over;
        // NearbyCarsCallback.onFound appends to it.
        dialogFactory.activity.nearbyCarNumbers = new ArrayList();
        // The pickup address must already be set, since its latitude and longitude are read
        // directly.
        Address address = MapUtils.getPickupAddress();
        // The request is kept so that onDismissed can cancel it; this relies on onShow having run
        // first.
        carSearch = NearbyCarsApi.getNearbyCars(dialogFactory.activity.context, new LatLng(address.getLatitude(), address.getLongitude()), new NearbyCarsCallback(this));
    }

    @Override
    public final void onDismissed() {
        Console.wtf("Destination Activity", "onDismiss 886");
        carSearch.cancel();
    }

}
