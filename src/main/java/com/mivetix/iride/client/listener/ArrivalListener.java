/*
 * EstimateService calls onEstimateUnavailable when either point is missing, otherwise
 * onEstimateReceived.
 */
package com.mivetix.iride.client.listener;

/**
 * Outcome of an arrival time estimate.
 */
public interface ArrivalListener {

	/**
	 * The estimate in whole minutes; 0 means less than a minute
	 */
	void onEstimateReceived(int minutes);

	void onEstimateUnavailable();
}
