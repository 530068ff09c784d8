/*
 * One poll step: records the given time as the owner's lastJobTime, then starts the active-job
 * check, whose callback schedules the next poll.
 */
package com.mivetix.iride.fragments;

import android.text.format.Time;

import com.mivetix.iride.client.jobs.ActiveJobManager;

final class ActiveJobRefreshTask implements Runnable {

	final CurrentRideStatusFragment owner;
	private Time time;

	ActiveJobRefreshTask(CurrentRideStatusFragment currentRideStatusFragment, Time time) {
		this.owner = currentRideStatusFragment;
		this.time = time;
	}

	@Override
	public void run() {
		this.owner.lastJobTime = time;
		ActiveJobManager.loadActiveJob(this.owner.context, new ActiveJobRefreshCallback(this));
	}
}
