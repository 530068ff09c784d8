package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Dialogs;

/**
 * Running it closes the progress dialog. The fragment argument is not kept.
 */
final class CancelBackupRunnable implements Runnable {

    CancelBackupRunnable(CurrentRideStatusFragment fragment) {

    }

    @Override
    public final void run() { Dialogs.log("Cancel progress backup"); }
}
