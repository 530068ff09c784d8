/*
 * Builds the ProgressDialogWrapper that the show-dialog tasks store in Dialogs.currentDialog.
 */
package com.mivetix.iride.common;

import android.content.Context;

public interface DialogFactory {
	/**
	 * Creates and returns a dialog using the specified context.
	 */
	ProgressDialogWrapper create(Context context);
}
