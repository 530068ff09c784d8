package com.mivetix.iride.fragments;

import com.shared.runtime.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONArray;
import org.json.JSONObject;

final class RideRequestCallback2 extends ApiCallback {

	private LoadRideTask task;

	RideRequestCallback2(final LoadRideTask task) {
		this.task = task;
	}

	@Override
	public void onSuccess(JSONObject json) {
		TransportationJsonClient.getWebSocketClient().unsubscribe();
		Dialogs.trace("CRSF1");
		MapUtils.setJobId((String) null);
		AppState.pendingMessage = null;
	}

	@Override
	public void onError(String message) {
		Dialogs.trace("CRSF2");
		Dialogs.showMessage(this.task.owner.context, message);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onSuccessArray(JSONArray json) {
		super.onSuccessArray(json);
		TransportationJsonClient.getWebSocketClient().unsubscribe();
		Dialogs.trace("CRSF13");
		MapUtils.setJobId((String) null);
		AppState.pendingMessage = null;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		MapUtils.postDelayed(new LogFinishTask(this), 4000);
	}

	@Override
	public void onFailure(String message) {
		super.onFailure(message);
		TransportationJsonClient.getWebSocketClient().unsubscribe();
		Dialogs.trace("CRSF12");
		MapUtils.setJobId((String) null);
		AppState.pendingMessage = null;
	}
}
