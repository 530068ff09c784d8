/*
 * Dialog button listener that dismisses the dialog first and then runs the action it was built
 * with; a null action only dismisses.
 */
package com.mivetix.iride.common;

import android.content.DialogInterface;

final class ActionClickListener implements android.content.DialogInterface.OnClickListener {

	private Runnable action;

	ActionClickListener(Runnable action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// on confirm click, dismiss the confirmation dialog
		dialog.dismiss();
		if (this.action != null) {
			this.action.run();
		}

	}
}
