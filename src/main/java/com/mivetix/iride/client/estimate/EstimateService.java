/*
 * Computes the estimate with Directions calls rather than an HTTP request. estimateArrival returns
 * a new ApiRequest at once and posts the work to the main looper, so the listener always runs
 * later and on the main thread. A cancel before that post runs silences the answer.
 */
package com.mivetix.iride.client.estimate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.client.listener.ArrivalListener;

import standin.directions.Directions;

/**
 * Arrival time estimates from the directions service. Answers arrive on the main thread unless the
 * request was cancelled first.
 */
public final class EstimateService {

	/**
	 * Shared by all calls; because it is bound to the main looper, posted work runs on the UI
	 * thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Estimates the driving time from one point to the other
	 */
	public static ApiRequest estimateArrival(Context context, final LatLng from, final LatLng to, final ArrivalListener listener) {
		final ApiRequest request = new ApiRequest();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.isCancelled()) {
					return;
				}
				if (from == null || to == null) {
					listener.onEstimateUnavailable();
					return;
				}
				double miles = Directions.distanceMiles(from.latitude, from.longitude, to.latitude, to.longitude);
				// The double result is truncated toward zero, so 4.9 minutes reports 4 and
				// anything under one minute reports 0.
				listener.onEstimateReceived((int) Directions.durationMinutes(miles));
			}
		});
		return request;
	}
}
