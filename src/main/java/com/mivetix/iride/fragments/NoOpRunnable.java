/*
 * Runnable that does nothing when run; the fragment argument is ignored.
 */
package com.mivetix.iride.fragments;

final class NoOpRunnable implements Runnable {

    NoOpRunnable(RideInformationFragment fragment) {
    }

    public void run() {

    }
}
