/*
 * Progress dialog for one promo submission. Showing it posts the code to the validation endpoint
 * with a PromoSubmitCallback and stores the request in the factory, where dismissing the dialog
 * finds it and cancels it.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.ProgressDialogWrapper;
import com.mivetix.iride.client.HttpJsonRequests;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class PromoSubmitTask extends ProgressDialogWrapper {

	final PromoRequestFactory factory;

	PromoSubmitTask(PromoRequestFactory factory, Context context,
			String progressMessage) {
		super(context, progressMessage);
		this.factory = factory;
	}

	@Override
	public final void onShow() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String formattedDate = null;
		// The fragment's selected date is used when set, otherwise the current time, both in the
		// yyyy-MM-dd HH:mm:ss pattern.
		if (factory.submitListener.fragment.selectedDate != null) {
			Calendar selectedDate = factory.submitListener.fragment.selectedDate;
			formattedDate = formatter.format(selectedDate.getTime());
		} else {
			Date currentDateObj = new Date();
			formattedDate = formatter.format(currentDateObj);
		}

		// The path is the code appended to validatepromocode/; for example, code ABC gives
		// validatepromocode/ABC.
		factory.activeRequest = HttpJsonRequests.postJson(
				factory.submitListener.fragment.context,
				"validatepromocode/" + factory.promoCode,
				new PromoSubmitCallback(this));
	}

	@Override
	public final void onDismissed() {
		// With no stored request there is nothing to cancel, so the user is told the code could
		// not be submitted.
		if (factory.activeRequest != null) {
			factory.activeRequest.cancel();
		} else {
			Dialogs.showToast(factory.submitListener.fragment.context,
					"Can't submit promo code");
		}
	}
}
