/*
 * Timer tick that stores the result of determineStatus in previousStatus only while the owning
 * fragment is resumed; otherwise it does nothing.
 */
package com.mivetix.iride.fragments;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	final PollRunnable owner;

	RefreshTask(final PollRunnable holder) {
		this.owner = holder;
	}

	@Override
	public void run() {
		// refresh the status while the fragment is resumed
		if (owner.fragment.resumed) {
			owner.fragment.previousStatus = owner.fragment.determineStatus();
		}
	}
}
