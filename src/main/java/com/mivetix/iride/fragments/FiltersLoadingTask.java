/*
 * A progress dialog that, once shown, fills the filter menu from the availability response cached
 * in AppState, or requests one for the factory's center. Cached data is used at once. Otherwise
 * FiltersCallback finishes the work, and dismissing the dialog cancels the pending request.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class FiltersLoadingTask extends ProgressDialogWrapper {
    final FiltersDialogFactory parent;
    private ApiRequest loadingRequest;

    FiltersLoadingTask(FiltersDialogFactory parent, Context context, int messageId)
    {
        // The messageId argument is ignored; the loading_filters string is always shown.
        super(context, R.string.loading_filters);
        this.parent = parent;
    }

    @Override
    public final void onShow() {
        if ( AppState.cachedJson != null )
        {
            // On the cached path the menu is opened before the status is checked, so it opens even
            // when status 3 reports no filters for the region.
            NewRideFragment.slidingMenu.showSecondaryMenu(true);
            Dialogs.log("NewRideOCV1");
            int status = VehicleFilter.updateFilters(AppState.cachedJson, "NRF1066");

            if (status != 3)
            {
                parent.parent.filterMenu.populateWheels();
                NewRideFragment.slidingMenu.showSecondaryMenu(true);
            }
            else
            {
                Dialogs.showMessage(parent.parent.fragment.context, R.string.no_filters_for_this_region);
            }
        }
        else
        {
            // The request handle is kept so that onDismissed can cancel it.
            loadingRequest = TransportationJsonClient.checkAvailability(parent.parent.fragment.context, "NRF ocv1", parent.center,
                    new FiltersCallback(this));
        }
    }

    /**
     * On the cached path no request was started.
     */
    @Override
    public final void onDismissed()
    {
        if (loadingRequest != null) {
            loadingRequest.cancel();
        }
    }
}
