/*
 * Dismisses the dialog on click; the fragment passed to the constructor is ignored and kept
 * nowhere.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

final class NoOpDismissListener implements DialogInterface.OnClickListener {

	NoOpDismissListener(NewRideFragment fragment) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
