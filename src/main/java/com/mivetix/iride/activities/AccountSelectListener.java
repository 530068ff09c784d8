package com.mivetix.iride.activities;

import android.content.DialogInterface;

import com.app.common.util.MapUtils;

final class AccountSelectListener implements DialogInterface.OnClickListener {

    private AccountPickerRunnable picker;

    AccountSelectListener(AccountPickerRunnable picker) {
        this.picker = picker;
    }

    /**
     * which is the adapter position. The name maps back to its ID, which is the last one stored
     * when names repeat.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String strName = (String)picker.adapter.getItem(which);
        MapUtils.setAccountId((String)picker.accountIds.get(strName));
        dialog.dismiss();
        picker.responseHandler.onComplete();
    }
}
