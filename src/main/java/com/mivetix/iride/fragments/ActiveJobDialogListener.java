/*
 * OK-button handler for ActiveJobHandler's active-ride dialog: it puts a new
 * CurrentRideStatusFragment in AppState.statusFragment and shows it, reaching the home activity
 * through the handler's callback, its parent and that parent's fragment.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.common.AppState;

final class ActiveJobDialogListener implements DialogInterface.OnClickListener {

	private ActiveJobHandler handler;

	ActiveJobDialogListener(ActiveJobHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {		
		AppState.statusFragment = new CurrentRideStatusFragment();
		handler.callback.parent.fragment.homeActivity.showFragment(AppState.statusFragment);
	}
}
