/*
 * Button listener that opens the system location-source settings screen through an Intent and then
 * cancels the dialog, so its cancel listener runs as well.
 */
package com.mivetix.iride.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements android.content.DialogInterface.OnClickListener {

	private Context context;

	LocationSettingsClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent gpsOptionsIntent = new Intent(
				android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		this.context.startActivity(gpsOptionsIntent);
		dialog.cancel();
	}

}
