package com.mivetix.iride.fragments;

import com.shared.runtime.util.MapUtils;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.VehicleStatusHelper;
import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.common.AppState;

final class ServiceCallback implements ActiveJobListener {

	final SetTimeTask task;

	ServiceCallback(SetTimeTask setTimeTask) {
		this.task = setTimeTask;
	}

	@Override
	public void onActiveJobLoaded(String jobId) {

		AppState.pendingMessage = jobId;

		if (!TransportationJsonClient.isWebSocketConnected()) {
			MapUtils.setJobId(jobId);
			// make a connection, once established, subscribe for the job

			TransportationJsonClient.connectWebSocketAsync(this.task.owner.context, new DismissCallback(this));

		} else if (!VehicleStatusHelper.isValidJobId(jobId)) {
			// after already being connected, subscribe for the job
			TransportationJsonClient.getWebSocketClient().subscribe(jobId);
		}

		// finished with this poll, enqueue another poll
		MapUtils.postDelayed(new RepollActiveJobTask(this), this.task.owner.pollDelay);
	}

	@Override
	public void onNoActiveJob() {
		MapUtils.clearJobId();
		this.task.owner.resolveRideStatus(null, "539");
		MapUtils.postDelayed(new RepollNoJobTask(this), this.task.owner.pollDelay);

	}

	@Override
	public void onActiveJobError(String message) {
		MapUtils.postDelayed(new RepollErrorTask(this), this.task.owner.pollDelay);
	}
}
