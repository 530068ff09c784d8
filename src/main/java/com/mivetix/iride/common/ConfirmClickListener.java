/*
 * Confirm-button listener that dismisses the dialog before onConfirm runs, so the dialog is
 * already gone inside the callback; a null onConfirm only dismisses.
 */
package com.mivetix.iride.common;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	private Runnable onConfirm;

	ConfirmClickListener(Runnable onConfirm) {
		this.onConfirm = onConfirm;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// on confirm click, dismiss the confirmation dialog
		dialog.dismiss();
		if (this.onConfirm != null) {
			this.onConfirm.run();
		}
	}
}
