/*
 * Keeps the ride request that several screens build up, in static fields, and holds the helpers
 * they share. While the rider builds a request, screens write the pickup, destination, promo,
 * ride-later time and pending ride here. resetRideState clears all of these and, through
 * clearActiveJob, the current ride held by AppState. getPaymentType and getPaymentTypes come from
 * the config reply that setConfig keeps, as do the blackout dates, so they fall back to a default
 * or an empty result until it has run. Nothing here is synchronized, and post and postDelayed hand
 * work to the main thread's looper.
 */
package com.app.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.corporatetrans.omni.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.activities.WelcomeActivity;
import com.mivetix.iride.client.BetterLocationManager;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.LoginPrefs;
import com.mivetix.iride.entity.PaymentType;
import com.mivetix.iride.model.BlackoutDateModel;
import com.mivetix.iride.model.CreditCardModel;
import com.mivetix.iride.model.RideDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide helpers: main-thread posting, the ride request state shared between screens, account
 * and company ids, address formatting, Parcel bytes and camera moves.
 */
public final class MapUtils {

	private static final String TAG = "MapUtils";

	/**
	 * Bound to the main looper when the class loads, so tasks posted from any thread run on the
	 * main thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	// last replies, kept by ResponseDispatcher
	public static Object activeJobResponse;
	/**
	 * Raw reply objects; nothing in this class reads or clears them, so each keeps its last value
	 * until another caller replaces it.
	 */
	public static Object configResponse;
	public static Object creditCardResponse;
	public static Object profileResponse;
	public static Object checkAvailabilityResponse;
	public static Object frequentAddressesResponse;
	public static Object nearbyCarsResponse;
	public static Object hoursResponse;

	// 1 = ride now, 2 = ride later
	public static int requestType;

	/**
	 * Set by AddressActivity when a destination is picked and cleared by resetRideState.
	 */
	public static Address destinationAddress;

	/**
	 * Ride-later pickup time; null after clearRideLaterTime or resetRideState.
	 */
	public static GregorianCalendar selectedCalendar;

	public static String promoCode;

	public static String promoMessage;

	/**
	 * Private so every change goes through setPickupAddress, which logs the caller.
	 */
	private static Address pickupAddress;

	/**
	 * Holds the confirmation number passed to setActiveJobId; getConfirmationNumber returns it and
	 * clearActiveJob sets it to null.
	 */
	private static String activeJobId;

	// a ride request that is still pending, kept apart from the ride in progress
	public static RideDetails pendingRide;

	/**
	 * Null until selectPaymentType gets a non-null type; getPaymentType then falls back to the
	 * config default.
	 */
	private static PaymentType paymentType;

	private static CreditCardModel creditCard;

	private static String companyId;

	private static String companyEmail;

	private static String companyPhone;

	private static String companyTermsUrl;

	/**
	 * Null until setConfig runs; getPaymentType and getPaymentTypes test for that before reading
	 * it.
	 */
	private static JSONObject config;

	/**
	 * Null until setConfig or setBlackoutDates runs, so getBlackoutDates can return null.
	 */
	private static List blackoutDates;

	/**
	 * Runs the task on the main thread, always later, even when called from the main thread.
	 */
	public static void post(Runnable task) {
		handler.post(task);
	}

	/**
	 * The delay counts from this call, and the task runs on the main thread no earlier than
	 * delayMs later.
	 */
	public static void postDelayed(Runnable task, long delayMs) {
		handler.postDelayed(task, delayMs);
	}

	/**
	 * Writes the object's own fields; the reader calls the matching CREATOR directly.
	 */
	public static byte[] toBytes(Parcelable object) {
		if (object == null) {
			return null;
		}
		// The pooled parcel goes back to the pool through recycle once its bytes are copied out.
		Parcel parcel = Parcel.obtain();
		object.writeToParcel(parcel, 0);
		byte[] bytes = parcel.marshall();
		parcel.recycle();
		return bytes;
	}

	public static Object fromBytes(byte[] bytes, Parcelable.Creator creator) {
		if (bytes == null) {
			return null;
		}
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(bytes, 0, bytes.length);
		// unmarshall leaves the read position at the end of the data, so without this rewind
		// createFromParcel would start reading past the written fields.
		parcel.setDataPosition(0);
		Object object = creator.createFromParcel(parcel);
		parcel.recycle();
		return object;
	}

	public static BitmapDescriptor markerIcon(int resourceId) {
		return BitmapDescriptorFactory.fromResource(resourceId);
	}

	/**
	 * A duration of 0 ms or less moves the camera at once and then reports it finished.
	 */
	public static void animateCamera(GoogleMap map, CameraUpdate update, int durationMs, GoogleMap.CancelableCallback callback) {
		if (durationMs <= 0) {
			map.moveCamera(update);
			if (callback != null) {
				// Called right away on the caller's thread, before animateCamera returns, whereas
				// map.animateCamera reports later.
				callback.onFinish();
			}
		} else {
			map.animateCamera(update, durationMs, callback);
		}
	}

	public static void animateToLocation(GoogleMap map, Location location, int durationMs, float zoom, GoogleMap.CancelableCallback callback) {
		animateCamera(map, CameraUpdateFactory.newLatLngZoom(BetterLocationManager.toLatLng(location), zoom), durationMs, callback);
	}

	public static void moveCamera(GoogleMap map, double latitude, double longitude, int durationMs, float zoom) {
		animateCamera(map, CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom), durationMs, null);
	}

	/**
	 * Joins the address lines with ", ". A null address or one without lines gives "".
	 */
	public static String formatAddress(Address address) {
		StringBuilder builder = new StringBuilder();
		if (address != null) {
			// getMaxAddressLineIndex is -1 for an address with no lines, so the loop never runs;
			// the lines "1 Main St" and "Springfield" give "1 Main St, Springfield".
			for (int i = 0; i <= address.getMaxAddressLineIndex(); ++i) {
				if (i > 0) {
					builder.append(", ");
				}
				builder.append(address.getAddressLine(i));
			}
		}
		return builder.toString();
	}

	public static LatLng toLatLng(Address address) {
		// address must not be null, since its getters are called directly.
		return new LatLng(address.getLatitude(), address.getLongitude());
	}

	public static Address getPickupAddress() {
		return pickupAddress;
	}

	public static void setPickupAddress(Address address, String codeReference) {
		// The caller's tag goes into the log so that changes to the pickup can be traced.
		Console.wtf(TAG, "set pickup address from " + codeReference);
		pickupAddress = address;
	}

	/**
	 * The device's last location as an address without lines, or null when there is no fix.
	 */
	public static Address getCurrentAddress() {
		Location location = getLastLocation();
		if (location == null) {
			return null;
		}
		// Only the coordinates are set, so formatAddress gives "" for this address.
		Address address = new Address(Locale.getDefault());
		address.setLatitude(location.getLatitude());
		address.setLongitude(location.getLongitude());
		return address;
	}

	public static Location getLastLocation() {
		// The location in AppState wins; BetterLocationManager's is only the fallback, and null
		// comes back when both are null.
		if (AppState.lastLocation != null) {
			return AppState.lastLocation;
		}
		return BetterLocationManager.lastLocation;
	}

	// the active job is kept by its confirmation number
	public static void setActiveJobId(String confirmationNumber) {
		Console.wtf(TAG, "active job " + confirmationNumber);
		activeJobId = confirmationNumber;
	}

	public static String getConfirmationNumber() {
		return activeJobId;
	}

	/**
	 * No job is active any more: forget its number and the ride it tracked.
	 */
	public static void clearActiveJob() {
		activeJobId = null;
		// The ride in AppState is dropped as well, so getActiveRide returns null afterwards.
		AppState.setCurrentRide(null, "clearActiveJob");
	}

	/**
	 * The ride in progress, or null.
	 */
	public static RideDetails getActiveRide() {
		return AppState.getCurrentRide();
	}

	public static RideDetails getPendingRide() {
		return pendingRide;
	}

	/**
	 * Runs when a ride-now request starts: the ride-later time chosen earlier no longer applies.
	 */
	public static void clearRideLaterTime() {
		selectedCalendar = null;
	}

	/**
	 * Runs after a ride: the next request starts from nothing.
	 */
	public static void resetRideState() {
		pickupAddress = null;
		destinationAddress = null;
		promoCode = null;
		promoMessage = null;
		selectedCalendar = null;
		pendingRide = null;
		// Runs last so that the job number and AppState's ride are cleared too; requestType, the
		// payment type and the chosen card are kept.
		clearActiveJob();
	}

	/**
	 * Never null: the chosen type, else the config's default, else CREDIT_CARD.
	 */
	public static PaymentType getPaymentType() {
		PaymentType type = paymentType;
		// For example, with no choice made and a config whose DefaultPaymentType id fromId maps to
		// null, the result is still CREDIT_CARD.
		if (type == null && config != null) {
			type = PaymentType.fromId(config.optString("DefaultPaymentType"));
		}
		return type != null ? type : PaymentType.CREDIT_CARD;
	}

	public static void selectPaymentType(PaymentType type, String codeReference) {
		// A null type is ignored, so once a type is chosen it cannot be set back to the config
		// default through this method.
		if (type != null) {
			Console.wtf(TAG, "payment type " + type.getName() + " from " + codeReference);
			paymentType = type;
		}
	}

	/**
	 * The config's PaymentTypes ({ID} entries) in their order; empty before the config is read.
	 */
	public static PaymentType[] getPaymentTypes() {
		ArrayList types = new ArrayList();
		JSONArray array = config == null ? null : config.optJSONArray("PaymentTypes");
		// Entries that are not objects, or whose ID fromId does not map, are skipped, so the
		// result can be shorter than the array.
		for (int i = 0; array != null && i < array.length(); ++i) {
			JSONObject entry = array.optJSONObject(i);
			PaymentType type = entry == null ? null : PaymentType.fromId(entry.optString("ID"));
			if (type != null) {
				types.add(type);
			}
		}
		return (PaymentType[]) types.toArray(new PaymentType[types.size()]);
	}

	/**
	 * Cards are offered when the company takes them.
	 */
	public static boolean usesNewPaymentMethods() {
		// False until setConfig has run, because getPaymentTypes is empty until then.
		return Arrays.asList(getPaymentTypes()).contains(PaymentType.CREDIT_CARD);
	}

	public static CreditCardModel getCreditCard() {
		return creditCard;
	}

	public static void selectCreditCard(CreditCardModel card) {
		creditCard = card;
	}

	private static SharedPreferences preferences(Context context) {
		// same file as LoginPrefs, so logging out clears the account too
		return context.getSharedPreferences("i_ride_preferences", Context.MODE_PRIVATE);
	}

	public static void setAccountId(String accountId) {
		// commit writes at once; AppState.appContext must already be set, which prepare does.
		preferences(AppState.appContext).edit().putString("account_id", accountId).commit();
	}

	public static String getAccountId(Context context) {
		// Null when no account id has ever been saved.
		return preferences(context).getString("account_id", null);
	}

	public static String getDefaultAccountId(Context context) {
		// The default account id comes from a string resource.
		return context.getString(R.string.account_id);
	}

	public static void setCompanyId(String id) {
		companyId = id;
	}

	public static void setCompanyEmail(String email) {
		companyEmail = email;
	}

	public static void setCompanyPhone(String phone) {
		companyPhone = phone;
	}

	public static void setCompanyTermsUrl(String url) {
		companyTermsUrl = url;
	}

	public static String getCompanyTermsUrl() {
		return companyTermsUrl;
	}

	public static String getCompanyId(Context context) {
		// The context is not read; the value is whatever setCompanyId stored, and null before
		// that.
		return companyId;
	}

	public static String getEmail(Context context) {
		return companyEmail;
	}

	public static String getDispatchPhone(Context context) {
		return companyPhone;
	}

	public static String getUserId() {
		// Reads through LoginPrefs on AppState.appContext, so that context must be set first.
		return new LoginPrefs(AppState.appContext).getUserId();
	}

	/**
	 * Describes the sending device.
	 */
	public static Object getMeta() {
		JSONObject meta = new JSONObject();
		try {
			// Any JSONException is printed and the object is returned as filled so far, so the
			// method never throws.
			meta.put("Device", Build.MODEL);
			meta.put("OS", "Android " + Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meta;
	}

	/**
	 * Keeps the context of the screen about to read the config or request a ride.
	 */
	public static void prepare(Context context) {
		// This static context is the one that setAccountId and getUserId use later.
		AppState.appContext = context;
	}

	/**
	 * Keeps a fully read config reply: payment types, default payment type, user-defined fields
	 * and blackout dates come from it.
	 */
	public static void setConfig(JSONObject data) {
		// data must not be null; the old blackout list is replaced by a new one, and entries that
		// fail to parse are logged and left out.
		config = data;
		LinkedList dates = new LinkedList();
		JSONArray array = data.optJSONArray("BlackoutDates");
		for (int i = 0; array != null && i < array.length(); ++i) {
			try {
				dates.add(new BlackoutDateModel(array.getJSONObject(i)));
			} catch (JSONException e) {
				Console.wtf(TAG, "bad blackout date " + array.opt(i));
			}
		}
		blackoutDates = dates;
	}

	public static JSONObject getConfig() {
		return config;
	}

	public static List getBlackoutDates() {
		return blackoutDates;
	}

	/**
	 * Replaces the list without parsing or pruning it.
	 */
	public static void setBlackoutDates(List dates) {
		blackoutDates = dates;
	}

	/**
	 * Removes, in place, the blackouts that have already ended.
	 */
	public static void pruneBlackoutDates(List dates) {
		long now = System.currentTimeMillis();
		for (Iterator it = dates.iterator(); it.hasNext();) {
			// Only blackouts whose end is strictly earlier than now are removed; the list must
			// support Iterator.remove.
			if (((BlackoutDateModel) it.next()).getEndCalendar().getTimeInMillis() < now) {
				it.remove();
			}
		}
	}

	/**
	 * Same shift as LoginPrefs.getPassword undoes: printable characters move up by 13 and wrap.
	 */
	public static String scramble(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			// Only codes 32 to 126 are shifted (95 characters), so the shift wraps: 'A' (65)
			// becomes 'N' (78), and '~' (126) becomes 139 - 95 = 44, which is ','.
			if (c >= 32 && c <= 126) {
				c += 13;
				if (c > 126) {
					c -= 95;
				}
			}
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * Logs the action. Unless the login is kept, it signs the user out; either way the app
	 * restarts at the welcome screen.
	 */
	public static void logUserAction(Context context, String action, boolean keepLogin) {
		Console.wtf(TAG, action);
		if (!keepLogin) {
			// Signing out clears the stored login, marks the app signed out and empties the ride
			// request.
			new LoginPrefs(context).clearLogin();
			AppState.isSignedIn = false;
			resetRideState();
		}
		Intent intent = new Intent(context, WelcomeActivity.class);
		// NEW_TASK lets a context that is not an activity start the screen, and CLEAR_TASK drops
		// the activities already open, so back does not return to them.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
