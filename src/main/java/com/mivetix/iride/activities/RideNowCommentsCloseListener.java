/*
 * Close button of the comments screen: it finishes the activity without setResult, so the caller
 * gets RESULT_CANCELED.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class RideNowCommentsCloseListener implements View.OnClickListener {
	private RideNowCommentsActivity activity;
	
	RideNowCommentsCloseListener(RideNowCommentsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Closes without a result, so no ride request follows.
	 */
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
