/*
 * Dialog button handler for the forgot-password screen: a click cancels the dialog, then finishes
 * the activity, closing the screen.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class CancelAndFinishListener implements android.content.DialogInterface.OnClickListener {
	private ForgotPasswordActivity activity;
	
	CancelAndFinishListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
    	activity.finish();
	}
}
