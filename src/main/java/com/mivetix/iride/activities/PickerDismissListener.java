/*
 * Dialog button handler for the account picker that only dismisses the dialog. The runnable
 * argument is not kept.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class PickerDismissListener implements DialogInterface.OnClickListener {
    PickerDismissListener(AccountPickerRunnable runnable) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
