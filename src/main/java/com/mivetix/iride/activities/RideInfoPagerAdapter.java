/*
 * Builds the ride information pages through RideInformationFragment.newInstance by position and
 * makes the activity each page's listener.
 */
package com.mivetix.iride.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mivetix.iride.fragments.RideInformationFragment;

/**
 * The three ride information pages: 0 = date, 1 = time, 2 = comments. Each page reports to the
 * activity.
 */
final class RideInfoPagerAdapter extends FragmentPagerAdapter {
	private RideInformationActivity activity;
	
	RideInfoPagerAdapter(RideInformationActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public final Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when a page is first needed and reuses kept
		// fragments, so this runs once per page instance.
		RideInformationFragment page = RideInformationFragment.newInstance(position);
		page.setListener(activity);
		return page;
	}

	@Override
	public final int getCount() {
		// Positions therefore run 0 to 2.
		return 3;
	}
}
