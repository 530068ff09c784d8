/*
 * Button listener that cancels rather than dismisses the dialog, so its cancel listener also
 * fires.
 */
package com.mivetix.iride.common;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	CancelClickListener() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
