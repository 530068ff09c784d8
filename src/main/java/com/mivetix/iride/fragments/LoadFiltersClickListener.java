/*
 * Filter button handler: captures the map center and shows a progress dialog that loads filters
 * for that point.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.Dialogs;

final class LoadFiltersClickListener implements View.OnClickListener {

    /**
     * Package-private so the dialog factory and loading task can reach the menu and screen.
     */
    final CarFilterFragment filterMenu;
    final NewRideFragment fragment;

    LoadFiltersClickListener(NewRideFragment fragment, CarFilterFragment filterMenu)
    {
        this.fragment = fragment;
        this.filterMenu = filterMenu;
    }

    @Override
    public final void onClick(View view) {
        LatLng center = fragment.googleMap.getCameraPosition().target;

        // Falls back to the hosting activity when the fragment has no context yet, and keeps it on
        // the fragment for later users.
        if ( fragment.context == null ) fragment.context = fragment.getActivity();

        Dialogs.log("load filterz");
        Dialogs.showProgress(fragment.context, false, new FiltersDialogFactory(this, center));
    }
}
