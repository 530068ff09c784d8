/*
 * Pager listener for the ride information screen. Only page selection does anything: it calls
 * Dialogs.hideKeyboard on the activity, whichever page was chosen.
 */
package com.mivetix.iride.activities;

import android.support.v4.view.ViewPager;

import com.mivetix.iride.common.Dialogs;

/**
 * Hides the keyboard of the comments page whenever another page comes up.
 */
final class RideInfoPageChangeListener implements ViewPager.OnPageChangeListener {
	private RideInformationActivity activity;
	
	RideInfoPageChangeListener(RideInformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageSelected(int position) {
		Dialogs.hideKeyboard(activity);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
