/*
 * Builds the progress dialog that loads filters for the map center captured when the filter button
 * was pressed.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class FiltersDialogFactory implements DialogFactory {

    final LoadFiltersClickListener parent;
    /**
     * Captured at click time, so the request targets where the map was then, even if the camera
     * moves while the dialog is showing.
     */
    final LatLng center;

    FiltersDialogFactory(LoadFiltersClickListener parent, LatLng latLng)
    {
        this.parent = parent;
        center = latLng;
    }

    @Override
    public final ProgressDialogWrapper create(Context context) {
        return new FiltersLoadingTask(this, context, R.string.loading_filters);
    }
}
