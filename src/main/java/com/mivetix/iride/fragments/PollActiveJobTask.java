/*
 * One step of the active-job poll chain. Once fragment.resumed is false, a pending task ends the
 * chain by scheduling nothing.
 */
package com.mivetix.iride.fragments;

/**
 * Posted after pollDelay to run the next active-job poll, while the fragment is resumed. onResume
 * starts the chain again.
 */
final class PollActiveJobTask implements Runnable {

	private CurrentRideStatusFragment fragment;

	PollActiveJobTask(CurrentRideStatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (fragment.resumed) {
			fragment.scheduleActiveJobPoll();
		}
	}
}
