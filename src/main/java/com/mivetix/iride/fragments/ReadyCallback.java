/*
 * Callback that CheckResultRunnable runs once the background check has finished.
 */
package com.mivetix.iride.fragments;

interface ReadyCallback {
    void onComplete();
}
