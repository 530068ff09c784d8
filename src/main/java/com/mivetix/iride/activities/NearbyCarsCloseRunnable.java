/*
 * Finishes the destination activity, reached through callback, dialog and factory, once the "no
 * nearby cars" message is closed.
 */
package com.mivetix.iride.activities;

final class NearbyCarsCloseRunnable implements Runnable{

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void run() {
        callback.dialog.dialogFactory.activity.finish();
    }

    private NearbyCarsCallback callback;

    NearbyCarsCloseRunnable(NearbyCarsCallback callback) {
        this.callback = callback;
    }
}
