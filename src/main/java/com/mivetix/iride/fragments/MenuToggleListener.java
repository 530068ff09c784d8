package com.mivetix.iride.fragments;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Forwards a click to the sliding menu's toggle() call. The fragment argument is not stored.
 */
final class MenuToggleListener implements android.view.View.OnClickListener {
    private com.jeremyfeinstein.slidingmenu.lib.SlidingMenu menu;

    MenuToggleListener(StatusFragment fragment, com.jeremyfeinstein.slidingmenu.lib.SlidingMenu menu) {
        this.menu = menu;
    }

    public void onClick(android.view.View view) {
        this.menu.toggle();
    }
}
