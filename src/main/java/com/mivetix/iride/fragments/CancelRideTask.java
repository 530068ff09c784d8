/*
 * Shows a wait dialog the user cannot cancel and asks the server to cancel the reservation. The
 * confirmation number comes from MapUtils, or from the owner's current ride when
 * CardValidator.isNotEmpty rejects that value. CancelRideCallback closes the dialog later.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.payments.cards.validation.CardValidator;
import com.app.common.util.MapUtils;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;

final class CancelRideTask implements Runnable {

	final CurrentRideStatusFragment owner;

	CancelRideTask(CurrentRideStatusFragment currentRideStatusFragment) {
		this.owner = currentRideStatusFragment;
	}

	@Override
	public void run() {
		Dialogs.showProgress(this.owner.context, R.string.please_wait, false);

		String confirmationNumber = MapUtils.getConfirmationNumber();

		if (!CardValidator.isNotEmpty(confirmationNumber)) {
			confirmationNumber = this.owner.currentRide.getConfirmationNumber();
		}

		TransportationJsonClient.cancelReservation(this.owner.context, confirmationNumber, new CancelRideCallback(this));
	}
}
