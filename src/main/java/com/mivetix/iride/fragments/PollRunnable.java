/*
 * Loop meant for its own thread. The interrupt flag is checked before each post, and an interrupt
 * during the sleep ends run at once, because catching InterruptedException clears that flag and
 * the loop would otherwise go on.
 */
package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;

/**
 * Body of the fragment's poll thread. Every 5 s it posts a RefreshTask to the main thread, since
 * determineStatus reads views, until onPause interrupts the thread.
 */
final class PollRunnable implements Runnable {

	final CurrentRideStatusFragment fragment;

	PollRunnable(CurrentRideStatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			MapUtils.post(new RefreshTask(this));
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
