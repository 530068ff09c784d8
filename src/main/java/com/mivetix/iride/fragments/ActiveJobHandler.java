package com.mivetix.iride.fragments;

import android.app.AlertDialog;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.common.Console;

/**
 * Runs before a ride request is sent. An active job blocks the request with a dialog; no active
 * job lets it go ahead.
 */
final class ActiveJobHandler implements ActiveJobListener {

	final RideRequestCallback callback;

	ActiveJobHandler(RideRequestCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onActiveJob(String reason) {
		Console.wtf("New Ride Fragment", "detected an active job, handle dat shit yo."
				+ reason);

		AlertDialog.Builder alert = new AlertDialog.Builder(callback.parent.fragment.context);
		alert.setCancelable(true);
		alert.setTitle(R.string.active_ride);
		alert.setMessage(R.string.can_not_request_a_ride);
		alert.setInverseBackgroundForced(true);
		// Pressing OK opens the current ride status screen.
		alert.setNegativeButton(R.string.ok, new ActiveJobDialogListener(this));
		alert.create().show();
	}

	@Override
	public final void onNoActiveJob() {
		// The stored job and ride are cleared both when no job is found and when the check fails.
		// Only the no-job case goes on to request the ride.
		MapUtils.clearActiveJob();
		callback.parent.fragment.requestRideNow();
	}

	@Override
	public final void onError(String reason) {
		MapUtils.clearActiveJob();
		Console.wtf("New Ride Fragment",
				"detected an active job failure, handle dat shit yo.");
	}
}
