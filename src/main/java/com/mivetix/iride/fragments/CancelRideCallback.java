/*
 * Handles the cancel-reservation reply. Success with either an object or an array body, and
 * failure, all end the same way: unsubscribe from the socket, close the progress under a distinct
 * code reference, and clear both the active and the pending job id. Failure also shows the error
 * first. onFinish posts a LogFinishTask with a 4000 delay.
 */
package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONArray;
import org.json.JSONObject;

final class CancelRideCallback extends ApiCallback {

	private CancelRideTask task;

	CancelRideCallback(final CancelRideTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(JSONObject json) {
		TransportationJsonClient.getWebSocketClient().unsubscribe();
		Dialogs.log("CRSF1");
		MapUtils.setActiveJobId(null);
		AppState.pendingJobId = null;
	}

	// Called by onFailure, which also clears the job.
	void onError(String message) {
		Dialogs.log("CRSF2");
		Dialogs.showMessage(this.task.owner.context, message);
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}

	@Override
	public void onSuccess(JSONArray json) {
		super.onSuccess(json);
		TransportationJsonClient.getWebSocketClient().unsubscribe();
		Dialogs.log("CRSF13");
		MapUtils.setActiveJobId(null);
		AppState.pendingJobId = null;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		MapUtils.postDelayed(new LogFinishTask(this), 4000);
	}

	@Override
	public void onFailure(String message) {
		onError(message);
		TransportationJsonClient.getWebSocketClient().unsubscribe();
		Dialogs.log("CRSF12");
		MapUtils.setActiveJobId(null);
		AppState.pendingJobId = null;
	}
}
