package com.mivetix.iride.activities;

import android.content.DialogInterface;

import com.app.common.util.MapUtils;

final class AccountPickerItemListener implements DialogInterface.OnClickListener{
    private AccountPickerRunnable runnable;

    AccountPickerItemListener(AccountPickerRunnable runnable) {
        this.runnable = runnable;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Position i indexes the adapter, which was filled in the same order as the map. The
        // position then maps back to its ID.
        String name = (String) this.runnable.adapter.getItem(i);
        String id = (String) this.runnable.accountIds.get(i);
        MapUtils.setAccountId(id);
        dialogInterface.dismiss();
        // The login runs only after the account ID has been stored.
        this.runnable.callback.onComplete();
    }
}
