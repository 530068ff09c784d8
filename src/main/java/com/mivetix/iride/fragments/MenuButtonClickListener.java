/*
 * Header menu button handler for history screens. It casts the host activity to HomeActivity,
 * slides its menu open with animation and hides the soft keyboard.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.Dialogs;

final class MenuButtonClickListener implements View.OnClickListener {

    private HistoryFragment fragment;

    MenuButtonClickListener(HistoryFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onClick(View view) {
        ((HomeActivity) this.fragment.getActivity()).getSlidingMenu().showMenu(true);
        Dialogs.hideKeyboard(this.fragment.getActivity());
    }
}
