/*
 * Builds spinner-style ProgressDialogImpl dialogs with a fixed message and cancelable flag. The
 * action is package-visible because ProgressDialogImpl reads it and runs it when the dialog is
 * dismissed.
 */
package com.mivetix.iride.common;

import android.app.ProgressDialog;
import android.content.Context;

final class ProgressDialogFactory implements DialogFactory {

	private boolean cancelable;

	final Runnable action;

	private String message;

	ProgressDialogFactory(Runnable action,
			String message, boolean cancelable) {
		this.action = action;
		this.message = message;
		this.cancelable = cancelable;
	}

	@Override
	public ProgressDialogWrapper create(final Context context) {
		ProgressDialogWrapper dialog = new ProgressDialogImpl(this, context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(this.message);
		dialog.setCancelable(this.cancelable);
		return dialog;
	}
}
