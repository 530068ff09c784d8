package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.common.Dialogs;

final class ShowFiltersClickListener implements View.OnClickListener {

    private NewRideFragment fragment;

    ShowFiltersClickListener(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Opens the shared sliding menu with animation, then shows the filters dialog on the home
        // activity.
        NewRideFragment.slidingMenu.showMenu(true);
        Dialogs.showFilters(fragment.homeActivity);
    }
}
