package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.mivetix.iride.common.AppState;

final class ConfirmRideDialogListener2 implements DialogInterface.OnClickListener {

	private NewRideFragment fragment;

	ConfirmRideDialogListener2(NewRideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Replaces the status fragment held in AppState and shows it in HomeActivity.
		AppState.statusFragment = new CurrentRideStatusFragment();
		fragment.homeActivity.showFragment(AppState.statusFragment);

	}
}
