/*
 * Sends a GET to the "activejob" endpoint and turns the outcome into one of three listener calls.
 * ActiveJobCallback reads confirmationNumber from the reply data: a non-empty value means an
 * active ride, and anything else, including a missing key, means no ride. Failures pass their
 * message to onError.
 */
package com.mivetix.iride.client.jobs;

import android.content.Context;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.http.ApiRequest;

import org.json.JSONObject;

/**
 * Asks the server whether the user has an active ride.
 */
public final class ActiveJobManager {

	public static ApiRequest loadActiveJob(Context context, ActiveJobListener listener) {
		return HttpJsonRequests.get(context, "activejob", new ActiveJobCallback(listener));
	}

	/**
	 * A reply carrying confirmationNumber is an active job; any other reply (e.g. "No Active Job"
	 * without Data) means none.
	 */
	static final class ActiveJobCallback extends ApiCallback {
		private ActiveJobListener listener;

		ActiveJobCallback(ActiveJobListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onSuccess(JSONObject data) {
			// optString returns a string rather than null for a missing key, so the length check
			// alone decides and no null test is needed.
			String confirmationNumber = data.optString("confirmationNumber");
			if (confirmationNumber.length() > 0) {
				listener.onActiveJob(confirmationNumber);
			} else {
				listener.onNoActiveJob();
			}
		}

		@Override
		public final void onFailure(String message) {
			listener.onError(message);
		}
	}
}
