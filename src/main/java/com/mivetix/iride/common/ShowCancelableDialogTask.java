/*
 * Shows a dialog built by the factory unless the tracked dialog is still visible, in which case
 * the request is dropped; unlike ShowDialogTask it overrides the factory's cancelable setting.
 */
package com.mivetix.iride.common;

import android.content.Context;

final class ShowCancelableDialogTask implements Runnable {

	private DialogFactory factory;

	private Context context;

	private boolean cancelable;

	ShowCancelableDialogTask(DialogFactory factory, final Context context, boolean cancelable) {
		this.factory = factory;
		this.context = context;
		this.cancelable = cancelable;
	}

	@Override
	public void run() {
		// skip if we're already showing a particular dialog
		if (Dialogs.currentDialog == null || !Dialogs.currentDialog.isShowing()) {
			Dialogs.currentDialog = this.factory.create(this.context);
			try {
				Dialogs.currentDialog.setCancelable(this.cancelable);
				Dialogs.currentDialog.onShow();
				Dialogs.currentDialog.show();
			} catch (Exception e) {
				// The hook runs only if the dialog became visible before the failure; otherwise
				// the unshown dialog stays referenced and the next request replaces it.
				if (Dialogs.currentDialog != null && Dialogs.currentDialog.isShowing()) {
					Dialogs.currentDialog.onDismissed();
				}
			}
		}
	}

}
