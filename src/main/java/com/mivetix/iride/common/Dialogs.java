/*
 * Static helpers the screens share, plus instances that act as handles for the task queue.
 * Progress dialogs are never shown or dismissed inside the call: each call only builds a task and
 * hands it to MapUtils.post. Alert dialogs, toasts, and the text, keyboard, location and config
 * helpers act right away on the caller's thread.
 */
package com.mivetix.iride.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.model.UserDefinedField;
import com.mivetix.iride.resource.ResourceCache;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Dialogs, progress and messages; an instance is the queue handle given to each QueueTask.
 * Also the small text, action bar, keyboard and location helpers the screens share.
 */
public final class Dialogs {

	private static final String TAG = "Dialogs";

	// the progress dialog on screen, if any
	static ProgressDialogWrapper currentDialog;

	/**
	 * Ends the current queued task and starts the next one.
	 */
	public void complete() {
		// The drain task is given this handle, and the dequeue happens only when that posted task
		// runs, not inside complete.
		MapUtils.post(new DrainQueueTask(this));
	}

	public static void showProgress(Context context, String message) {
		// Defaults to a dialog the user can cancel.
		showProgress(context, message, true);
	}

	public static void showProgress(Context context, String message, boolean cancelable) {
		MapUtils.post(new ShowDialogTask(new ProgressDialogFactory(null, message, cancelable), context));
	}

	public static void showProgress(Context context, int messageId, boolean cancelable) {
		// The resource is turned into text through ResourceCache before posting, so the posted
		// task carries plain text.
		showProgress(context, ResourceCache.getString(context, messageId), cancelable);
	}

	/**
	 * Shows the factory's dialog; its work usually starts in its onShow.
	 */
	public static void showProgress(Context context, boolean cancelable, DialogFactory factory) {
		MapUtils.post(new ShowCancelableDialogTask(factory, context, cancelable));
	}

	public static void dismissProgress(String codeReference) {
		// The code reference is logged with each request, which lets a dismissal be matched to the
		// place that asked for it.
		Console.wtf(TAG, "dismiss progress from " + codeReference);
		MapUtils.post(new DismissDialogTask());
	}

	public static void showMessage(Context context, CharSequence message) {
		// All short forms end in the four-argument overload, with a null title and/or a null
		// action.
		showMessage(context, null, message, null);
	}

	public static void showMessage(Context context, int messageId) {
		showMessage(context, null, ResourceCache.getString(context, messageId), null);
	}

	public static void showMessage(Context context, int titleId, int messageId) {
		showMessage(context, ResourceCache.getString(context, titleId), ResourceCache.getString(context, messageId), null);
	}

	public static void showMessage(Context context, CharSequence title, CharSequence message) {
		showMessage(context, title, message, null);
	}

	/**
	 * OK closes the message, then runs the action if there is one.
	 */
	public static void showMessage(Context context, CharSequence title, CharSequence message, Runnable action) {
		// Unlike progress, nothing is posted here: the dialog is shown during this call, so
		// callers must already be on the main thread.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new ActionClickListener(action))
				.show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only Yes runs onYes, through ConfirmClickListener; No goes to CancelClickListener.
	 */
	public static void showConfirmDialog(Context context, String title, String message, Runnable onYes) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.yes, new ConfirmClickListener(onYes))
				.setNegativeButton(R.string.no, new CancelClickListener())
				.show();
	}

	/**
	 * Offers the location settings when location services are off.
	 */
	public static void showLocationError(Context context) {
		// OK passes the context to LocationSettingsClickListener; the message is fixed text, not a
		// resource.
		new AlertDialog.Builder(context)
				.setMessage("Location services are off. Turn them on to find your position.")
				.setPositiveButton(R.string.ok, new LocationSettingsClickListener(context))
				.setNegativeButton(R.string.cancel, new CancelClickListener())
				.show();
	}

	/**
	 * The code reference calls ("ProfileFrag1", "MenuFrag3", ...) close the progress, as dismissProgress.
	 */
	public static void log(String message) {
		dismissProgress(message);
	}

	public static String textOf(TextView view) {
		// Copies the current text into a String, so later edits of the view do not change the
		// result.
		return view.getText().toString();
	}

	public static boolean isValidEmail(String email) {
		// Null is rejected before the pattern runs, and matches() requires the whole string to fit
		// the pattern, not just part of it.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isValidPassword(String password) {
		// Only the length counts: "abc123" passes with six characters, and "abc12" fails with
		// five.
		return password != null && password.length() >= 6;
	}

	/**
	 * Puts the header view in place of the action bar's title and icon.
	 */
	public static void setupActionBar(ActionBar actionBar, View header) {
		// Home icon and title are turned off so that the custom header alone fills the bar; the
		// layout params make it span the bar's full width and height.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(header, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static void hideKeyboard(Activity activity) {
		// With no focused view the decor view's token is used, so the keyboard is still hidden
		// when nothing has focus.
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/**
	 * Metres along the earth's surface.
	 */
	public static double distanceBetween(LatLng from, LatLng to) {
		// Location.distanceBetween writes into the array; index 0 holds the distance, widened from
		// float.
		float[] results = new float[1];
		Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
		return results[0];
	}

	/**
	 * The newest last-known fix of any enabled provider, or null.
	 */
	public static LatLng lastLatLng(Context context) {
		// Only enabled providers are asked, and providers without a fix are skipped. The fix with
		// the largest timestamp wins: a gps fix at time 100 and a network fix at time 200 give the
		// network one.
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
	}

	/**
	 * The location manager when GPS or network location is on, else null.
	 */
	public static LocationManager getLocationServices(Context context) {
		// Either GPS or network being enabled is enough; no other provider is checked.
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return manager;
		}
		return null;
	}

	/**
	 * The account's user-defined fields from the last config, or null before one was read.
	 */
	public static UserDefinedField[] getUserDefinedFields() {
		// A missing config gives null, but a config without AccountUDFs gives an empty array, so
		// callers can tell the two cases apart.
		if (MapUtils.getConfig() == null) {
			return null;
		}
		JSONArray array = MapUtils.getConfig().optJSONArray("AccountUDFs");
		// The length is zero when the key is missing or does not hold an array.
		UserDefinedField[] fields = new UserDefinedField[array == null ? 0 : array.length()];
		for (int i = 0; i < fields.length; ++i) {
			try {
				// A malformed entry is logged and its slot left null, so the result keeps the JSON
				// array's length but may hold null elements.
				fields[i] = new UserDefinedField(array.getJSONObject(i));
			} catch (JSONException e) {
				Console.wtf(TAG, "bad user-defined field " + array.opt(i));
			}
		}
		return fields;
	}
}
