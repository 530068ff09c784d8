/*
 * Submit handler that reads the promo text and, if it is not empty, shows a progress dialog built
 * by PromoRequestFactory, whose task sends the code; an empty field only shows a toast.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.common.Dialogs;

final class PromoSubmitClickListener implements View.OnClickListener {

	final PromoCodeFragment fragment;

	PromoSubmitClickListener(PromoCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		String promoCode = Dialogs.textOf(fragment.promoCodeField);

		if (promoCode.length() > 0) {
			Dialogs.log("promo1");

			PromoRequestFactory factory = new PromoRequestFactory(this,
					promoCode);
			Dialogs.showProgress(fragment.context, false, factory);
		} else {
			Dialogs.showToast(fragment.getActivity(), "Empty promo code!");
		}
	}
}
