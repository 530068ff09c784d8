/*
 * Map fragment that first checks that Google Maps is installed. If it is missing, it shows a
 * non-cancelable dialog whose button starts an install flow; otherwise it hands the map to the
 * listener given to newInstance, when both the map and the listener exist.
 */
package com.mivetix.iride.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.mivetix.iride.map.MapFragment;

public final class MapReadyFragment extends MapFragment {
	private MapReadyListener callback;
	/**
	 * No-argument constructor the system uses to recreate the fragment; in that case callback
	 * stays null and no listener is notified.
	 */
	public MapReadyFragment() {
	}

	@SuppressLint("ValidFragment")
	private MapReadyFragment(MapReadyListener callback) {
		this();
		this.callback = callback;
	}

	private static boolean isGoogleMapsInstalled(Activity context) {
		boolean itIsInstalled;
		try {
			// getApplicationInfo throws when the package is not installed, so any exception is
			// read as Maps being missing.
			context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
			itIsInstalled = true;
		} catch (Exception e) {
			itIsInstalled = false;
		}	
		return itIsInstalled;
	}

	public static MapReadyFragment newInstance(MapReadyListener callback) {
		return new MapReadyFragment(callback);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity context = getActivity();
		if (!isGoogleMapsInstalled(context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Google Maps Missing!");
			builder.setMessage("Google Maps is required for this application to run. Please restart your phone after installing.");
			builder.setCancelable(false);
			builder.setPositiveButton("Install", new InstallMapsClickListener(context));
			builder.create().show();
		} else {
			GoogleMap map = getMap();
			if (map != null && this.callback != null) {
				this.callback.onMapReady(map);
			}
		}
	}
}
