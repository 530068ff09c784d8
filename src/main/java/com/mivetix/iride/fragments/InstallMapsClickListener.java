/*
 * Dialog button handler that opens the maps app's store listing through a market: URI; the dialog
 * and the pressed button are ignored.
 */
package com.mivetix.iride.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of Google Maps.
 */
final class InstallMapsClickListener implements DialogInterface.OnClickListener {

	private Activity activity;

	InstallMapsClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.maps")));
	}
}
