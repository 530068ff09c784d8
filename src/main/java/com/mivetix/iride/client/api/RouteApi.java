/*
 * Both methods post their work to the main thread and call the listener from there, so no answer
 * ever arrives before the call returns, even when an address is missing. getRoute turns the point
 * pairs from Directions.route into a polyline of the given width. calculateRoute asks Directions
 * for the distance, then works out the duration from that distance.
 */
package com.mivetix.iride.client.api;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import standin.directions.Directions;

/**
 * Routes between two addresses, from the directions service. Answers arrive on the main thread.
 */
public final class RouteApi {

	/**
	 * One handler on the main looper, shared by both methods.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Gets the route as a line of the given width in pixels
	 */
	public static void getRoute(final Address from, final Address to, final int widthPx, final RouteListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// If either address is missing, the listener gets onError and no route is built.
				if (from == null || to == null) {
					listener.onError("No route without both addresses");
					return;
				}
				PolylineOptions route = new PolylineOptions().width(widthPx);
				// Each point is a latitude and longitude pair, added to the line in the order
				// given.
				for (double[] point : Directions.route(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude())) {
					route.add(new LatLng(point[0], point[1]));
				}
				listener.onRouteReady(route);
			}
		});
	}

	/**
	 * Gets the route's driving distance in miles and duration in minutes
	 */
	public static void calculateRoute(final Address from, final Address to,
			final com.mivetix.iride.client.config.RouteDistanceListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (from == null || to == null) {
					listener.onFailure("No route without both addresses");
					return;
				}
				double miles = Directions.distanceMiles(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
				// The duration comes from the distance alone, not from the two addresses.
				listener.onResult(miles, Directions.durationMinutes(miles));
			}
		});
	}
}
