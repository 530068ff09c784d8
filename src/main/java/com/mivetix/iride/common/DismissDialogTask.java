/*
 * Dismisses the tracked dialog if it is visible and always clears the reference, so a new dialog
 * can be shown.
 */
package com.mivetix.iride.common;

final class DismissDialogTask implements Runnable {

	DismissDialogTask() {
	}

	@Override
	public void run() {
		if (Dialogs.currentDialog != null) {
			if (Dialogs.currentDialog.isShowing()) {
				Dialogs.currentDialog.dismiss();
			}
			Dialogs.currentDialog = null;
		}
	}
}
