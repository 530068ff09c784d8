package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;

import java.util.HashMap;

/**
 * Builds the account dialog on the main thread, but shows it only when more than one account came
 * back.
 */
final class AccountPickerRunnable implements Runnable {
    final AccountsResponseHandler responseHandler;
    final ArrayAdapter adapter;
    final HashMap accountIds;
    private int count;

    AccountPickerRunnable(AccountsResponseHandler responseHandler, ArrayAdapter adapter, HashMap accountIds, int total) {
        this.responseHandler = responseHandler;
        this.adapter = adapter;
        this.accountIds = accountIds;
        this.count = total;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(responseHandler.registration.activity);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("Select Account:");
        builder.setNegativeButton("Cancel", new PickerDismissListener(this));
        builder.setAdapter(adapter, new AccountSelectListener(this));
        if(this.count > 1) {
            Dialogs.trace("RA4");
            builder.show();
        } else {
            Dialogs.trace("RA5");
            responseHandler.onComplete();
        }
    }
}
