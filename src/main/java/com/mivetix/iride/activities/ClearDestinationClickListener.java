package com.mivetix.iride.activities;

import android.view.View;

import com.app.common.util.MapUtils;

final class ClearDestinationClickListener implements View.OnClickListener {
	private DestinationActivity activity;
	
	ClearDestinationClickListener(DestinationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.estimateLayout.startAnimation(activity.estimateSlideOutAnimation);
		DestinationActivity.setDestinationAddress(activity, null);
		// This static field is shared, so clearing it resets the destination for every user of
		// MapUtils.
		MapUtils.destinationAddress = null;
	}
}
