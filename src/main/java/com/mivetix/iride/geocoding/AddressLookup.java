/*
 * Each call runs Geocoder.getFromLocation on a new thread and posts the outcome to the main
 * looper. lookupAddress returns an ApiRequest at once, and the result is dropped if that request
 * is cancelled by the time the post runs. Otherwise exactly one callback method fires: failure for
 * any exception, cleared for a null or empty list, found for a non-empty one.
 */
package com.mivetix.iride.geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.mivetix.iride.client.http.ApiRequest;

import java.util.List;

/**
 * Reverse geocoding with the platform Geocoder on a background thread.
 */
public final class AddressLookup {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ApiRequest lookupAddress(final Context context, final double latitude, final double longitude,
			final int maxResults, final GeocodeCallback callback) {
		final ApiRequest request = new ApiRequest();
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<Address> found = null;
				String error = null;
				try {
					found = new Geocoder(context).getFromLocation(latitude, longitude, maxResults);
				} catch (Exception e) {
					// String.valueOf gives the text "null" for a missing message, so message is
					// non-null after any exception and the failure branch is taken.
					error = String.valueOf(e.getMessage());
				}
				final List<Address> addresses = found;
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (request.isCancelled()) {
							return;
						}
						if (message != null) {
							callback.onLookupFailed(message);
						} else if (addresses == null || addresses.isEmpty()) {
							callback.onLookupCleared();
						} else {
							callback.onAddressFound(addresses);
						}
					}
				});
			}
		}).start();
		return request;
	}
}
