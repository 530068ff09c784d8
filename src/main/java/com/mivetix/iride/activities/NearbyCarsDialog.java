package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.jobs.NearbyCarsSearch;
import com.mivetix.iride.client.request.RequestHandle;
import com.mivetix.iride.common.Logger;
import com.mivetix.iride.common.ProgressDialogWrapper;

import java.util.ArrayList;

final class NearbyCarsDialog extends ProgressDialogWrapper {
    final DestinationDialogFactory dialogFactory;
    private RequestHandle carSearch;

    NearbyCarsDialog(DestinationDialogFactory factory, Context context, String title, boolean flag) {
        super(context, title, false);
        dialogFactory = factory;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onShow() {
        // The list is replaced on every show, so car numbers from an earlier search are not
        // carried over.
        dialogFactory.activity.nearbyCarNumbers = new ArrayList();
        Address address = MapUtils.getPickupAddress();
        // The handle is kept so that dismissing the dialog can cancel the search.
        carSearch = NearbyCarsSearch.start(dialogFactory.activity.context, address, new NearbyCarsCallback(this));
    }

    @Override
    public final void onDismissed() {
        Logger.wtf("Destination Activity", "onDismiss 886");
        // Cancelling on dismiss stops results from a search the user has already left.
        carSearch.cancel();
    }

}
