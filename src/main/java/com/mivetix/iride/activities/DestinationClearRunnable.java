/*
 * Resets the shared DestinationActivity.submitting flag to false when run.
 */
package com.mivetix.iride.activities;

final class DestinationClearRunnable implements Runnable{
    @Override
    public void run() {
        if (DestinationActivity.submitting) {
            DestinationActivity.submitting = false;
        }
    }

    DestinationClearRunnable(DestinationActivity activity) {
    }
}
