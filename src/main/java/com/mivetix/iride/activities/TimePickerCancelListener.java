/*
 * Negative button of the time picker. It dismisses the dialog without applying the time, and the
 * fragment argument is not kept.
 */
package com.mivetix.iride.activities;

import android.content.DialogInterface;

final class TimePickerCancelListener implements DialogInterface.OnClickListener {
    TimePickerCancelListener(TimePickerFragment timePickerFragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
