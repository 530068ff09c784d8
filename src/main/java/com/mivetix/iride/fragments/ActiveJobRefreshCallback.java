/*
 * Handles one poll made by ActiveJobRefreshTask, and every outcome schedules the next poll after
 * the owner's pollDelay, so polling never stops from here. A found job is stored as pendingJobId;
 * when the socket is down it is also made the active job before connecting. No job clears ride
 * state and lets the owner resolve the status, and an error only reschedules.
 */
package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.VehicleStatusHelper;
import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.common.AppState;

final class ActiveJobRefreshCallback implements ActiveJobListener {

	final ActiveJobRefreshTask task;

	ActiveJobRefreshCallback(ActiveJobRefreshTask task) {
		this.task = task;
	}

	@Override
	public void onActiveJob(String jobId) {

		AppState.pendingJobId = jobId;

		if (!TransportationJsonClient.isWebSocketConnected()) {
			MapUtils.setActiveJobId(jobId);
			// make a connection, once established, subscribe for the job

			TransportationJsonClient.connectWebSocketAsync(this.task.owner.context, new SubscribePendingJobCallback(this));

		} else if (!VehicleStatusHelper.isValidJobId(jobId)) {
			// after already being connected, subscribe for the job
			TransportationJsonClient.getWebSocketClient().subscribe(jobId);
		}

		// finished with this poll, enqueue another poll
		MapUtils.postDelayed(new PollActiveJobTask(this.task.owner), this.task.owner.pollDelay);
	}

	@Override
	public void onNoActiveJob() {
		MapUtils.clearActiveJob();
		this.task.owner.resolveRideStatus(null, "539");
		MapUtils.postDelayed(new PollActiveJobTask(this.task.owner), this.task.owner.pollDelay);

	}

	@Override
	public void onError(String message) {
		MapUtils.postDelayed(new PollActiveJobTask(this.task.owner), this.task.owner.pollDelay);
	}
}
