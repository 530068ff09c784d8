/*
 * Shows the account picker dialog on the main thread for either the login path or the register
 * path, or skips the dialog when there is at most one account. The adapter and accountIds are
 * built by the caller in the same order, so list position links a shown name to its ID. The item
 * and cancel listeners are handed this instance and read adapter, accountIds and callback from it.
 * When the dialog is skipped, the callback or response handler's onComplete runs straight away.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;

import java.util.HashMap;

final class AccountPickerRunnable implements Runnable{
    /**
     * Only one of callback and responseHandler is non-null, depending on which constructor ran;
     * run() uses that to pick the path.
     */
    final LoginResponseCallback callback;
    final AccountsResponseHandler responseHandler;
    final ArrayAdapter adapter;
    /**
     * Maps list position to account ID; AccountPickerItemListener reads it by the clicked
     * position.
     */
    final HashMap accountIds;
    private int total;

    AccountPickerRunnable(LoginResponseCallback callback, ArrayAdapter adapter, HashMap accountIds, int total) {
        this.callback = callback;
        this.responseHandler = null;
        this.adapter = adapter;
        this.accountIds = accountIds;
        this.total = total;
    }

    AccountPickerRunnable(AccountsResponseHandler responseHandler, ArrayAdapter adapter, HashMap accountIds, int total) {
        this.callback = null;
        this.responseHandler = responseHandler;
        this.adapter = adapter;
        this.accountIds = accountIds;
        this.total = total;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void run() {
        // callback is set on the login path and responseHandler on the register path.
        AlertDialog.Builder builder = new AlertDialog.Builder(callback != null ? callback.activity : responseHandler.registration.activity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("Select Account:");
        // The login path and the register path each get their own pair of cancel and item
        // listeners.
        if (callback != null) {
            builder.setNegativeButton("Cancel", new AccountPickerCancelListener(this));
            builder.setAdapter(this.adapter, new AccountPickerItemListener(this));
        } else {
            builder.setNegativeButton("Cancel", new PickerDismissListener(this));
            builder.setAdapter(this.adapter, new AccountSelectListener(this));
        }
        // With exactly one account, LoginResponseCallback has already stored its ID, so no choice
        // is needed. With zero accounts, onComplete still runs, and no account ID is set here.
        if(this.total > 1) {
            // The tag shows which path reached this step: LA for login, RA for register.
            Dialogs.log(callback != null ? "LA1" : "RA4");
            builder.show();
        }else {
            Dialogs.log(callback != null ? "LA2" : "RA5");
            (callback != null ? callback : responseHandler).onComplete();
        }
    }
}
