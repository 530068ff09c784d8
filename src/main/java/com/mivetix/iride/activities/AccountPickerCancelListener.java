/*
 * Cancel button handler for the account picker on the login path: it only dismisses the dialog
 * and, unlike choosing an account, does not call the login callback's onComplete.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class AccountPickerCancelListener implements DialogInterface.OnClickListener{
    AccountPickerCancelListener(AccountPickerRunnable pickerRunnable) {
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
