/*
 * Reply handler for the card update sent from CreditCardActivity. Both outcomes first dismiss the
 * progress dialog, each under its own tag.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

/**
 * Closes the credit card screen once the card is updated. On failure the screen stays open with the
 * error shown.
 */
final class UpdateCardCallback extends ApiCallback {
	private CreditCardActivity activity;
	
	UpdateCardCallback(CreditCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(JSONObject data) {
		Dialogs.dismissProgress("CCA1");
		// The toast is shown before finish and outlives the closed screen.
		Dialogs.showToast(activity.context, "Credit card updated");
		activity.finish();
	}
	
	@Override
	public final void onFailure(String message) {
		Dialogs.dismissProgress("CCA2");
		Dialogs.showMessage(activity.context, message);
	}
}
