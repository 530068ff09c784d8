package com.mivetix.iride.activities;

import android.content.DialogInterface;

import com.app.common.util.MapUtils;

final class AccountSelectListener implements DialogInterface.OnClickListener {

    private AccountPickerRunnable picker;

    AccountSelectListener(AccountPickerRunnable picker) {
        this.picker = picker;
    }

    /**
     * which is the adapter position. The position maps back to its ID, so repeated names keep
     * their own IDs.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String strName = (String)picker.adapter.getItem(which);
        MapUtils.setAccountId((String)picker.accountIds.get(which));
        dialog.dismiss();
        picker.responseHandler.onComplete();
    }
}
