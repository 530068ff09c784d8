/*
 * Receives the availability response that FiltersLoadingTask requests when nothing is cached. It
 * caches the response and refreshes the filters. Unless status 3 reports none for the region, it
 * then updates the banner, fills the filter wheels and opens the secondary sliding menu. Request
 * errors are shown as a message.
 */
package com.mivetix.iride.fragments;


import com.corporatetrans.omni.R;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class FiltersCallback extends ApiCallback {

    private FiltersLoadingTask parent;

    FiltersCallback(FiltersLoadingTask parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(JSONObject json)
    {
        Dialogs.log("NewRideOCV2");
        AppState.cachedJson = json;
        int status = VehicleFilter.updateFilters(json, "NRF1080");

        if (status != 3)
        {
            status = VehicleFilter.updateFilters(AppState.cachedJson, "NRF1084 2 ");
            // parent.parent.parent goes through FiltersLoadingTask, FiltersDialogFactory and
            // LoadFiltersClickListener to reach the screen and the filter menu.
            parent.parent.parent.fragment.updateFilterBanner(status);
            parent.parent.parent.filterMenu.populateWheels();
            NewRideFragment.slidingMenu.showSecondaryMenu(true);
        }
        else
        {
            Dialogs.showMessage(parent.parent.parent.fragment.context, R.string.no_filters_for_this_region);
        }
    }

    @Override
    public final void onFailure(String error)
    {
        Dialogs.log("NewRideOCV3");
        Dialogs.showMessage(parent.parent.parent.fragment.context, error);
    }
}
