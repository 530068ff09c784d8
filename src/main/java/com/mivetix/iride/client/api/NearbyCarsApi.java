/*
 * Asks TransportationJsonClient for the cars near a map position and returns the request handle.
 * NearbyCarsCallback turns the reply into CarSearchListener calls: a list of the cars found, a
 * not-found call, or a failure message.
 */
package com.mivetix.iride.client.api;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.client.jobs.CarSearchListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks for cars near a position.
 */
public final class NearbyCarsApi {

	public static ApiRequest getNearbyCars(Context context, LatLng position, CarSearchListener listener) {
		return TransportationJsonClient.getNearbyCars(context, position.latitude, position.longitude, new NearbyCarsCallback(listener));
	}

	/**
	 * Hands the cars of the reply to the listener; an empty list means none found.
	 */
	static final class NearbyCarsCallback extends ApiCallback {
		private CarSearchListener listener;

		NearbyCarsCallback(CarSearchListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onSuccess(JSONArray data) {
			ArrayList<JSONObject> cars = new ArrayList<JSONObject>();
			// optJSONObject gives null for an element that is not an object, so the list keeps one
			// entry per element and may hold nulls; a reply of three cars gives a list of three.
			for (int i = 0; i < data.length(); i++) {
				cars.add(data.optJSONObject(i));
			}
			// Only an empty array counts as not found; a reply whose Data is not an array reaches
			// no override here, so the listener then gets no call.
			if (cars.isEmpty()) {
				listener.onNotFound();
			} else {
				listener.onFound(cars);
			}
		}

		@Override
		public final void onFailure(String message) {
			listener.onFailure(message);
		}
	}
}
