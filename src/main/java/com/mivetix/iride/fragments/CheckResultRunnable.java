/*
 * Finishes a background check: it dismisses the progress dialog tagged "SFIC1" and calls the
 * owning thread's callback only when one was given; the connected flag is stored but not read.
 */
package com.mivetix.iride.fragments;

final class CheckResultRunnable implements Runnable {
    private BackgroundCheckThread task;
    private boolean connected;

    CheckResultRunnable(BackgroundCheckThread task, boolean connected) {
        this.task = task;
        this.connected = connected;
    }

    public void run() {
        com.mivetix.iride.common.Dialogs.dismissProgress("SFIC1");
        if (task.callback != null) {
            task.callback.onComplete();
        }
    }
}
