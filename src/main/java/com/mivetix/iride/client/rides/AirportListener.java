/*
 * AirportService calls onError when no pickup address is known.
 */
package com.mivetix.iride.client.rides;

/**
 * Outcome of the airport check of the pickup.
 */
public interface AirportListener {

	void onAirportDetected(boolean isAirport);

	void onError(String message);
}
