package com.mivetix.iride.activities;

import android.view.View;

import com.mapping.core.util.MapUtils;

final class ClearDestinationClickListener implements View.OnClickListener {
	private DestinationActivity activity;
	
	ClearDestinationClickListener(DestinationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View arg0) {
		activity.overlay.startAnimation(activity.fadeOutAnimation);
		DestinationActivity.setDestinationAddress(activity, null);
		// This static field is shared, so clearing it resets the cached address for every user of
		// MapUtils.
		MapUtils.cachedAddress = null;
	}
}
