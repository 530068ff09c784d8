/*
 * Negative button of the cancel-ride confirmation. It only dismisses the dialog, and the
 * constructor argument is not kept.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class CancelDialogDismissListener implements DialogInterface.OnClickListener {
    CancelDialogDismissListener(CancelRideClickListener cancelRideClickListener) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
