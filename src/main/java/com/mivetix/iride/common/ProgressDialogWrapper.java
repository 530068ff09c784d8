/*
 * Base progress dialog with onShow and onDismissed hooks; the show-dialog tasks call onShow before
 * show, and dismiss calls onDismissed before anything else.
 */
package com.mivetix.iride.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.mivetix.iride.resource.ResourceCache;

public class ProgressDialogWrapper extends ProgressDialog {

	public ProgressDialogWrapper(Context context) {
		super(context);
	}

	public ProgressDialogWrapper(Context context, int resourceId) {
		super(context);
		setMessage(ResourceCache.getString(context, resourceId));
	}

	public ProgressDialogWrapper(Context context, String message) {
		super(context);
		setMessage(message);
	}

	public ProgressDialogWrapper(Context context, String message,
			boolean cancelable) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
	}

	/**
	 * Use this method instead of onStart for custom progress dialogs.
	 */
	public void onShow() {
	}

	/**
	 * Use this method instead of onDismiss for custom progress dialogs.
	 */
	public void onDismissed() {
	}

	@Override
	public final void dismiss() {
		onDismissed();
		// The shared reference is cleared whatever dialog it holds. Any exception from the
		// platform dismiss is then swallowed, so callers never see a failure after the hook has
		// run.
		Dialogs.currentDialog = null;
		try {
			super.dismiss();
		} catch (Exception ex) {
		}
	}
}
