/*
 * Click handler for the location button that asks the fragment's eventRefresher to center on
 * location, passing the fragment's context and null.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class LocationButtonClickListener implements View.OnClickListener {

	private NewRideFragment fragment;

	LocationButtonClickListener(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Refresh runs only once the map exists and an event refresher is set; otherwise the click
		// does nothing.
		if (fragment.googleMap != null) {
			if (fragment.eventRefresher != null) {
				fragment.eventRefresher.centerOnLocation(fragment.context, null);
			}
		}
	}
}
