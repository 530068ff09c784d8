/*
 * Handles the OK button of AccountUdfDialogHandler's active-ride dialog: it stores a new
 * CurrentRideStatusFragment in AppState.statusFragment, then shows that same instance in the home
 * activity of the handler's fragment.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.common.AppState;

final class AccountUdfDialogListener implements DialogInterface.OnClickListener {

	private AccountUdfDialogHandler handler;

	AccountUdfDialogListener(AccountUdfDialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		AppState.statusFragment = new CurrentRideStatusFragment();
		handler.fragment.homeActivity.showFragment(AppState.statusFragment);
	}
}
