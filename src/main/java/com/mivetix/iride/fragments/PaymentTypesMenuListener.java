/*
 * Click handler for the header menu button of the payment types screen; each tap toggles the
 * fragment's sliding menu with animation.
 */
package com.mivetix.iride.fragments;

import android.view.View;

final class PaymentTypesMenuListener implements View.OnClickListener {
	private PaymentTypesFragment fragment;

	PaymentTypesMenuListener(PaymentTypesFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * This listener is created only under HomeActivity, after slidingMenu has been set.
	 */
	public final void onClick(View v) {
		this.fragment.slidingMenu.toggle(true);
	}
}
