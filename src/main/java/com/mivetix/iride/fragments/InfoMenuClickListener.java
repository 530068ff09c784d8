/*
 * Toggles the activity's sliding menu with animation and hides the soft keyboard when it is
 * clicked. The fragment passed in is accepted but not stored.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.Dialogs;

final class InfoMenuClickListener
	implements View.OnClickListener
{
	private SlidingMenu menu;
	private HomeActivity activity;

	InfoMenuClickListener(final StatusFragment fragment, final SlidingMenu menu, final HomeActivity homeActivity){
		this.menu = menu;
		activity = homeActivity;
	}

	public final void onClick(final View view) {
		menu.toggle(true);
		Dialogs.hideKeyboard(activity);
	}
}
