/*
 * Logging front end over android.util.Log, with one method per level. Every message first passes
 * through truncate. It is then written only when the device counts as a developer device or the
 * verbose flag is set.
 */
package com.mivetix.iride.common;

import android.content.Context;
import android.util.Log;

import com.corporatetrans.omni.R;
import com.payments.cards.validation.CardValidator;
import com.mivetix.iride.application.IRideApplication;

public final class Console {

	// set this to true to force logging anyway
	private static boolean verbose = true;

	// dynamically detect if we should be in developer mode or not
	private static boolean developerMode = false;

	/**
	 * Returns the console-safe version of the string, truncated if needed.
	 */
	private static String truncate(String tag, String unsafeTxt) {
		// Example: a null message logs a warning under the tag "Console" and becomes ""; a
		// 5000-character message keeps only its first 4137 characters.
		String truncated = unsafeTxt;
		if (unsafeTxt == null) {
			Log.w("Console", "[" + tag + "] message was NULL");
			truncated = "";
		}

		if (truncated.length() > 4137) {
			truncated = truncated.substring(0, 4137);
		}

		return truncated;
	}

	/**
	 * Logs an arbitrary message at the info level.
	 */
	public static void info(String tag, String unsafeTxt) {
		String message = truncate(tag, unsafeTxt);
		// isDeveloper is evaluated before verbose is tested, so the device lookup still runs on
		// each call while verbose is true.
		if (Console.isDeveloper() || Console.verbose) {
			Log.i(tag, message);
		}
	}

	/**
	 * Logs an arbitrary message at the verbose level.
	 */
	public static void verboseLog(String tag, String unsafeTxt) {
		String message = truncate(tag, unsafeTxt);
		if (Console.isDeveloper() || Console.verbose) {
			Log.v(tag, message);
		}
	}

	/**
	 * Logs an arbitrary message at the debug level.
	 */
	public static void debug(String tag, String unsafeTxt) {
		String message = truncate(tag, unsafeTxt);
		if (Console.isDeveloper() || Console.verbose) {
			Log.d(tag, message);
		}
	}

	/**
	 * Logs an arbitrary message at the warn level.
	 */
	public static void warn(String tag, String unsafeTxt) {
		String message = truncate(tag, unsafeTxt);
		if (Console.isDeveloper() || Console.verbose) {
			Log.w(tag, message);
		}
	}

	/**
	 * Logs an arbitrary message at the error level.
	 */
	public static void error(String tag, String unsafeTxt) {
		String message = truncate(tag, unsafeTxt);
		if (Console.isDeveloper() || Console.verbose) {
			Log.e(tag, message);
		}
	}

	/**
	 * Logs an arbitrary message at the 'what a terrible failure' level.
	 */
	public static void wtf(String tag, String unsafeTxt) {
		String message = truncate(tag, unsafeTxt);
		if (Console.isDeveloper() || Console.verbose) {
			Log.wtf(tag, message);
		}
	}

	/**
	 * Looks for the current device Id against the list of known developer Ids.
	 */
	private static boolean isDeveloper() {

		if (!developerMode) {
			try {

				// Falls back to AppState.appContext when the application context is not available;
				// with neither context the result is false.
				Context myContext = IRideApplication.getAppContext();
				if (myContext == null) {
					myContext = AppState.appContext;
				}

				// String.matches treats each resource string as a regular expression that must
				// match the whole device id; a match with any one of the listed resources is
				// enough.
				if (myContext != null
						&& (CardValidator.getDeviceId(myContext)
								.matches(myContext
										.getString(R.string.DEVELOPER_JUSTIN_NEXUS_5_PHONE_ID)) ||
								CardValidator.getDeviceId(myContext)
										.matches(myContext
												.getString(R.string.DEVELOPER_JUSTIN_LENOVO_TABLET_ID)) ||
								CardValidator.getDeviceId(myContext)
										.matches(myContext
												.getString(R.string.DEVELOPER_JUSTIN_LG_PHONE_ID)) ||
								CardValidator.getDeviceId(myContext)
								.matches(myContext
										.getString(R.string.DEVELOPER_GENY)) ||
								CardValidator.getDeviceId(myContext)
								.matches(myContext
										.getString(R.string.DEVELOPER_NATE_LG_PHONE_ID)))) {
					developerMode = true;
				} else {
					developerMode = false;
				}
			} catch (Exception e) {
				// Any failure gives false for this call only, and the check is tried again on the
				// next log call.
				Log.e("Console",
						"something went wrong, probably null context");
				e.printStackTrace();
				developerMode = false;
			}
		}

		return developerMode;
	}
}
