/*
 * Links the route lookup to FareEstimateActivity. A result passes the distance and duration to
 * requestFareEstimate. A failure shows a toast, dismisses the progress dialog and closes the
 * screen.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.config.RouteDistanceListener;
import com.mivetix.iride.common.Dialogs;

/**
 * Route result for the fare estimate: its distance and duration go into the estimate request.
 */
final class FareRouteCallback implements RouteDistanceListener {
	private FareEstimateActivity activity;
	
	FareRouteCallback(FareEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(double distance, double duration) {
		// The route figures are handed on unchanged, and the fare request goes out from
		// requestFareEstimate.
		activity.requestFareEstimate(distance, duration);
	}

	@Override
	public final void onResponse(String response) {
	}

	@Override
	public final void onFailure(String error) {
		// Same as a failed estimate: the fare screen closes.
		Dialogs.showToast(activity.context, "Cannot estimate fare");
		Dialogs.dismissProgress("FEA5");
		activity.finish();
	}
}
