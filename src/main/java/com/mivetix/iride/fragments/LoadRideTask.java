package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.shared.device.util.CardValidator;
import com.shared.runtime.util.MapUtils;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;

final class LoadRideTask implements Runnable {

	final CurrentRideStatusFragment owner;

	LoadRideTask(CurrentRideStatusFragment currentRideStatusFragment) {
		this.owner = currentRideStatusFragment;
	}

	@Override
	public void run() {
		Dialogs.showProgress(this.owner.context, R.string.please_wait, false);

		String confirmationNumber = MapUtils.getJobId();

		if (!CardValidator.isBlank(confirmationNumber)) {
			confirmationNumber = this.owner.currentRide.getConfirmationNumber();
		}

		TransportationJsonClient.getReservation(this.owner.context, confirmationNumber, new RideRequestCallback2(this));
	}
}
