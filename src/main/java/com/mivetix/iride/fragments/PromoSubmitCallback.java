/*
 * Handles the promo validation reply. A success reads Description and ID from the JSON. It then
 * either finishes the calling activity with both as result extras or, inside HomeActivity, shows a
 * success message, keeps them in MapUtils and clears the field. A failure is logged and shown as a
 * toast.
 */
package com.mivetix.iride.fragments;

import android.app.Activity;
import android.content.Intent;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.Console;
import com.app.common.util.MapUtils;

import org.json.JSONObject;

final class PromoSubmitCallback extends ApiCallback {

	private PromoSubmitTask task;

	PromoSubmitCallback(PromoSubmitTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		Dialogs.log("PromoFrag1");
		try {
			// getString throws when a key is absent, so a reply missing either field changes
			// nothing.
			String msg = json.getString("Description");
			String id = json.getString("ID");

			// A null sliding menu means the fragment is hosted outside HomeActivity, so the code
			// and message go back to the activity that started it.
			if (task.factory.submitListener.fragment.slidingMenu == null) {
				Intent result = new Intent();
				result.putExtra("AppResources.EXTRA_PROMO_CODE", id);
				result.putExtra("AppResources.EXTRA_PROMO_MESSAGE", msg);

				Activity activity = task.factory.submitListener.fragment
						.getActivity();
				activity.setResult(Activity.RESULT_OK, result);
				activity.finish();
			} else {
				Dialogs.showMessage(task.factory.submitListener.fragment.context,
						"Success", "Promo code added");

				MapUtils.promoCode = id;
				MapUtils.promoMessage = msg;

				task.factory.submitListener.fragment.promoCodeField.setText("");
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onFailure(String errorMessage) {
		Dialogs.log("PromoFrag2");
		Console.wtf("PromoFragment", "failed submitting promo: " + errorMessage);
		Dialogs.showToast(task.factory.submitListener.fragment.context,
				"Invalid Promo Code");
	}
}
