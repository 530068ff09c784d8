/*
 * A thread that calls the fragment's connect() when started, then posts a CheckResultRunnable
 * through MapUtils.post; that runnable dismisses the progress dialog and fires the ReadyCallback
 * held here.
 */
package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;

final class BackgroundCheckThread extends Thread {

    final ReadyCallback callback;
    private StatusFragment fragment;

    BackgroundCheckThread(StatusFragment fragment, ReadyCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean connected = fragment.connect();
        
        Runnable runnable = new CheckResultRunnable(this, connected);
        
        MapUtils.post(runnable);
    }
}
