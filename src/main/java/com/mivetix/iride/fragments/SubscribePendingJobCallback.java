/*
 * Completion handler for ActiveJobRefreshCallback. On completion, with success or not, it
 * subscribes to AppState.pendingJobId with no check on the id, unlike SubscribeIfPendingCallback.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.client.CompletionListener;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;

final class SubscribePendingJobCallback implements CompletionListener {

	SubscribePendingJobCallback(ActiveJobRefreshCallback callback) {
	}

	@Override
	public void onComplete(boolean success) {
		// once connected, subscribe for the pending job id
		TransportationJsonClient.getWebSocketClient().subscribe(AppState.pendingJobId);
	}
}
