/*
 * Button listener that only dismisses the dialog, running no action and not firing its cancel
 * listener.
 */
package com.mivetix.iride.common;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

	DismissClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
