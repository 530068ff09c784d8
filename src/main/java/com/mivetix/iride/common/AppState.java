/*
 * Process-wide mutable state held in static fields that any screen can read or overwrite, with no
 * locking or change notification. Only the current ride is private, and its accessors log every
 * read and write at the wtf level through Console, so the log shows where the ride was read or
 * replaced.
 */
package com.mivetix.iride.common;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.text.format.Time;
import android.util.DisplayMetrics;

import com.mivetix.iride.client.config.map.MapSettings;
import com.mivetix.iride.fragments.CurrentRideStatusFragment;
import com.mivetix.iride.fragments.NewRideFragment;
import com.mivetix.iride.model.Ride;
import com.mivetix.iride.model.RideDetails;

import java.util.LinkedList;

import org.json.JSONObject;

public final class AppState {

	// keep an application context
	public static Context appContext;

	public static NewRideFragment newRideFragment;

	public static CurrentRideStatusFragment statusFragment;

	public static boolean isSearching = false;

	public static Ride rideToRepeat;

	public static boolean refreshEnabled;

	public static String pendingJobId;

	public static MapSettings mapSettings;

	public static Address lastAddress;

	public static LinkedList pendingRequests;

	public static boolean hasActiveRide;

	public static boolean mapsReady = true;

	public static Location lastLocation;

	public static boolean showAlerts = true;

	public static boolean isSignedIn = false;

	public static Ride rideToCancel = null;

	public static boolean isAnimating = false;

	public static JSONObject cachedJson = null;

	public static Time lastUpdateTime = null;

	public static Time currentTime = null;

	public static DisplayMetrics displayMetrics = null;

	private static RideDetails mCurrentRide = null;

	public static RideDetails getCurrentRide() {
		Console.wtf("GLOBAL", "getmCurrentRide() ");
		return mCurrentRide;
	}

	/**
	 * codeReference only goes into the log line, naming the caller so a wrong ride can be traced
	 * to where it was set; a null ride is accepted and clears the current ride.
	 */
	public static void setCurrentRide(RideDetails ride, String codeReference) {
		Console.wtf("GLOBAL", "set mCurrentRide from " + codeReference);
		mCurrentRide = ride;
	}
}
