/*
 * Long-pressing the map view logs the shared map's camera center and shows it in a message.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

final class MapLongClickListener implements View.OnLongClickListener {

    private NewRideFragment fragment;

    MapLongClickListener(NewRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        // Reads the static NewRideFragment.sharedMap, not the fragment's googleMap field.
        Console.wtf("New Ride Fragment", "map location = " + NewRideFragment.sharedMap.getCameraPosition().target.toString());
        Dialogs.showMessage(fragment.context, "map location = " + NewRideFragment.sharedMap.getCameraPosition().target.toString());
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
