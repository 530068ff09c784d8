/*
 * Menu-button handler for PromoCodeFragment: it toggles the sliding menu with animation and hides
 * the soft keyboard. It relies on slidingMenu, which is set only inside HomeActivity.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.common.Dialogs;

final class PromoMenuClickListener implements View.OnClickListener {

	private PromoCodeFragment fragment;

	PromoMenuClickListener(PromoCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.slidingMenu.toggle(true);
		Dialogs.hideKeyboard(fragment.getActivity());
	}
}
