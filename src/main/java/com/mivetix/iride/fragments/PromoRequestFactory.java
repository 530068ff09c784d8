/*
 * Builds the please-wait dialog for one promo submission and holds what that dialog needs: the
 * listener (for its fragment), the code, and the request that PromoSubmitTask starts.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class PromoRequestFactory implements DialogFactory {

	final PromoSubmitClickListener submitListener;
	final String promoCode;

	/**
	 * Null until PromoSubmitTask.onShow stores the request, which onDismissed then cancels.
	 */
	ApiRequest activeRequest;

	PromoRequestFactory(PromoSubmitClickListener submitListener,
			String promoCode) {
		this.submitListener = submitListener;
		this.promoCode = promoCode;
	}

	@Override
	public final ProgressDialogWrapper create(Context context) {
		String dialogMessage = context.getString(R.string.please_wait);
		return new PromoSubmitTask(this, context, dialogMessage);
	}
}
