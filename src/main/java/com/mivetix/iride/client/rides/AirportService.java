/*
 * Checks the pickup point with Directions.airportAt and reports whether it found an airport. The
 * pickup address is read from MapUtils when detect is called, not when the posted task runs, so a
 * later change of pickup is not seen. The listener then runs on the main thread unless cancel came
 * first.
 */
package com.mivetix.iride.client.rides;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.http.ApiRequest;

import standin.directions.Directions;

/**
 * Tells whether the pickup is at an airport, from the airport detection service. The answer
 * arrives on the main thread unless the request was cancelled first.
 */
public final class AirportService {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ApiRequest detect(Context context, final AirportListener listener) {
		final ApiRequest request = new ApiRequest();
		final Address pickup = MapUtils.getPickupAddress();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (request.isCancelled()) {
					return;
				}
				if (pickup == null) {
					listener.onError("No pickup address");
					return;
				}
				// Any non-null result counts as true; the airport found is not passed on.
				listener.onAirportDetected(Directions.airportAt(pickup.getLatitude(), pickup.getLongitude()) != null);
			}
		});
		return request;
	}
}
