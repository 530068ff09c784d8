/*
 * Three callbacks: parsed numbers through onResult, a reply as text through onResponse, or an
 * error message.
 */
package com.mivetix.iride.client.config;

/**
 * Outcome of a route distance request: distance in miles and duration in minutes.
 */
public interface RouteDistanceListener {

	void onResult(double distance, double duration);

	void onResponse(String response);

	void onFailure(String message);
}
