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
        // Opens the shared sliding menu with animation, then hides the soft keyboard.
        NewRideFragment.slidingMenu.showMenu(true);
        Dialogs.hideKeyboard(fragment.homeActivity);
    }
}
