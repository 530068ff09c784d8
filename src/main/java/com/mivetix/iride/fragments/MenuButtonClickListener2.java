package com.mivetix.iride.fragments;

import android.view.View;

final class MenuButtonClickListener2 implements View.OnClickListener {
	private PaymentMethodsFragment2 fragment;

	MenuButtonClickListener2(PaymentMethodsFragment2 fragment) {
		this.fragment = fragment;
	}

	/**
	 * This listener is created only under HomeActivity, after slidingMenu has been set.
	 */
	public final void onClick(View v) {
		this.fragment.slidingMenu.toggle(true);
	}
}
