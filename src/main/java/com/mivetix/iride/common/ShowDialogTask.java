/*
 * Creates a dialog from the factory and shows it with the factory's own cancelable setting, unless
 * the tracked dialog is still visible.
 */
package com.mivetix.iride.common;

import android.content.Context;

final class ShowDialogTask implements Runnable {

	private DialogFactory factory;

	private Context context;

	ShowDialogTask(DialogFactory factory, final Context context) {
		this.factory = factory;
		this.context = context;
	}

	@Override
	public void run() {
		// skip if we're already showing a particular dialog
		if (Dialogs.currentDialog == null || !Dialogs.currentDialog.isShowing()) {
			Dialogs.currentDialog = this.factory.create(this.context);
			try {
				// onShow runs before show so a subclass can prepare itself; a failure after the
				// dialog became visible still triggers onDismissed.
				Dialogs.currentDialog.onShow();
				Dialogs.currentDialog.show();
			} catch (Exception e) {
				if (Dialogs.currentDialog != null && Dialogs.currentDialog.isShowing()) {
					Dialogs.currentDialog.onDismissed();
				}
			}
		}
	}
}
