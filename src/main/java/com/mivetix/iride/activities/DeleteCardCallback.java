/*
 * Handles the reply to CreditCardActivity's delete-card request. Both outcomes first dismiss the
 * progress dialog, each with its own tag, and only success closes the screen.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

/**
 * Closes the credit card screen once the card is deleted. On failure the screen stays open with the
 * error shown.
 */
final class DeleteCardCallback extends ApiCallback {
	private CreditCardActivity activity;
	
	DeleteCardCallback(CreditCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onSuccess(JSONObject data) {
		Dialogs.dismissProgress("CCA5");
		Dialogs.showToast(activity.context, "Credit card deleted");
		// The screen closes only after the toast is queued.
		activity.finish();
	}
	
	@Override
	public final void onFailure(String message) {
		Dialogs.dismissProgress("CCA6");
		Dialogs.showMessage(activity.context, message);
	}
}
