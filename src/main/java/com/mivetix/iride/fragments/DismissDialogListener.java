/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
