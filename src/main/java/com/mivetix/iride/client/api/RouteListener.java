/*
 * Callback pair for RouteApi.getRoute, which gives either one route or an error message.
 */
package com.mivetix.iride.client.api;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Outcome of a route request: the line to draw on the map.
 */
public interface RouteListener {

	void onRouteReady(PolylineOptions route);

	void onError(String message);
}
