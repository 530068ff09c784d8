/*
 * Save button of the comments screen: it puts the comment text into a new Intent and ends the
 * activity with RESULT_OK.
 */
package com.mivetix.iride.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivetix.iride.common.Dialogs;

final class RideNowCommentsSaveListener implements View.OnClickListener {
	private RideNowCommentsActivity activity;
	
	RideNowCommentsSaveListener(RideNowCommentsActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns the typed comments to the caller, which reads them under the same key.
	 */
	@Override
	public final void onClick(View v) {
		Intent response = new Intent();
		// The key is this literal string, so the reader must use exactly the same text.
		response.putExtra("AppResources.EXTRA_COMMENTS", Dialogs.textOf(activity.commentsEditText));
		// setResult comes before finish, so the result reaches the caller.
		activity.setResult(Activity.RESULT_OK, response);
		activity.finish();
	}
}
