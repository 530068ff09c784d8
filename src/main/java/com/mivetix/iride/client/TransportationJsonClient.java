package com.mivetix.iride.client;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.format.Time;

import com.app.common.util.MapUtils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.activities.AirlineInformationActivity;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.bus.events.LocationUpdateEvent;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.KeyValueStore;
import com.mivetix.iride.common.LoginPrefs;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.model.KeyValue;
import com.mivetix.iride.net.SslSocketFactory;
import com.mivetix.iride.resource.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Convenience JSON client class for sending commands to the server
 */
public class TransportationJsonClient implements GoogleApiClient.ConnectionCallbacks {
	
	// Shared WebSocket client
	private static VehicleStatusHelper webSocket;
	
	private BetterLocationManager locationTracker;
	
	/**
	 * Check if the client is currently connected
	 * 
	 * @return boolean value
	 */
	public static boolean isWebSocketConnected() {
		// Only a non-null client whose connection is currently open counts as connected.
		return webSocket != null && webSocket.isOpen();
	}
	
	/**
	 * Connect the WebSocketHelper asynchronously
	 * 
	 * @param context
	 * @param listener
	 */
	public static void connectWebSocketAsync(Context context, CompletionListener listener) {
		
		Dialogs.showProgress(context, 
				context.getResources()
				.getString(com.corporatetrans.omni.R.string.please_wait), 
				false);
		
		// Spawn new connection thread
		new ClientInitThread(context, listener).start();
	}
	
	/**
	 * Helper method to initialize or get the current client. This should be run on a separate thread
	 * since it can take some time for the connect method to resolve the connection
	 * 
	 * @param context
	 * @return
	 */
	static VehicleStatusHelper createWebSocketClient(Context context) {
		// Returns null whenever no open connection results, including when any exception is thrown
		// below.
		VehicleStatusHelper returnClient = null;
		Console.wtf("WebSocketHelper", "trying to initialize client");
		try {
			// return the current client
			if(webSocket != null && webSocket.getConnection() != null && webSocket.getConnection().isOpen()) {
				Console.wtf("WebSocketHelper", "return 1");
				returnClient = webSocket;
			}
			// try to connect
			else if (context != null) {
				// create a new client
				new LoginPrefs(context);
				String url = ServerUrls.getSocketUrl(context) + "?id=" + HttpJsonRequests.getSession().getId();
				Console.wtf("WebSocketHelper", "connecting to url " + url);
				URI uri = new URI(url);
				// The static field is replaced before connecting, so after a failed attempt
				// getWebSocketClient() returns this unconnected client while this method returns
				// null.
				webSocket = new VehicleStatusHelper(uri);
				if(url.startsWith("wss://")) {
					try {
						Socket socket = new SslSocketFactory().createSocket();
						webSocket.setSocket(socket);
					} catch (Exception e) {
						// This is caught by the outer catch, so an SSL socket failure also ends in
						// a null return.
						throw new RuntimeException(e.getMessage());
					}
				}
				// Blocks until the handshake finishes or fails; this is why the method must not
				// run on the UI thread.
				if(webSocket.connectBlocking()) {
					Console.wtf("WebSocketHelper", "client initialized: " + url);
					returnClient = webSocket;
				}
			}
		} catch (Exception e) {}
		
		return returnClient;
	}
	
	TransportationJsonClient(BetterLocationManager locationTracker) {
		this.locationTracker = locationTracker;
	}
	
	@Override
	public final void onConnected(Bundle bundle) {
		Location lastKnown;
		// Start receiving location updates
		locationTracker.requestLocationUpdates(BetterLocationManager.createLocationRequest(), 
				BetterLocationManager.createLocationCallback());
		
		// The last known location is stored even when it is null, so
		// BetterLocationManager.lastLocation can be cleared here.
		lastKnown = LocationServices.FusedLocationApi.getLastLocation(locationTracker.apiClient);
		BetterLocationManager.lastLocation = lastKnown;
		if(lastKnown != null) {
			Console.wtf(BetterLocationManager.TAG, "onConnected lastKnown = " + lastKnown.toString());
			if(BetterLocationManager.connected) {
				if(BetterLocationManager.bus != null) {
					Console.wtf(BetterLocationManager.TAG, "Posting onConnected location");
					// When the new ride screen exists, it gets the event directly and also from the
					// main bus below.
					if(AppState.newRideFragment != null) {
						AppState.newRideFragment.onUserLocationUpdate(new LocationUpdateEvent(lastKnown));
					}
					BetterLocationManager.bus.post(new LocationUpdateEvent(lastKnown));
				}
			}
		} else {
			Console.wtf(BetterLocationManager.TAG, "onConnected lastKnown was null");
		}
	}
	
	@Override
	public final void onConnectionSuspended(int cause) {
		
	}

	/**
	 * @return the webSocket, should check isWebSocketConnected() status first, or call 
	 * connectWebSocketAsync(context, listener) to force a connection
	 */
	public static VehicleStatusHelper getWebSocketClient() {
		return webSocket;
	}
	
	/**
	 * Sends the multilogin command
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @param listener
	 */
	public static void multiLogin(Context context, String username, String password, ApiCallback listener) {
		// Username and password are URL-encoded. AccountID is appended as returned.
		String url = ServerUrls.getApiUrl(context) + "multilogin?";
		
		url = url + "Username=" + encodeQueryValue(username);
		url = url + "&AccountID=" + MapUtils.getAccountId(context);
		url = url + "&Password=" + encodeQueryValue(password);
		
		// Start a thread to post the multilogin
		new Thread(new MultiLoginRequest(url, listener)).start();
	}
	
	/**
	 * Encodes a value for use in a URL query string
	 * 
	 * @param value
	 * @return
	 */
	private static String encodeQueryValue(String value) {
		// A null value becomes the text "null" and is sent as such.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on Java, so this fallback sends the value unencoded only
			// in theory.
			return text;
		}
	}
	
	/**
	 * Updates the current user's profile info, excluding password
	 * 
	 * @param context
	 * @param fName
	 * @param lName
	 * @param phone
	 * @param email
	 * @param listener
	 * @return
	 */
	public static ApiRequest updateProfile(Context context, String fName, String lName, 
			String phone, String email, ApiCallback listener) {
		// Any put failure is swallowed, and whatever was built so far is still sent.
		JSONObject query = new JSONObject();
		try {
			query.put("FirstName", fName);
			query.put("LastName", lName);
			query.put("CellPhone", phone);
			query.put("Email", email);
		} catch (Exception e) {}
		return HttpJsonRequests.put(context, "profile", query, listener);
	}
	
	/**
	 * Gets the current customer's saved cards
	 * 
	 * @param context
	 * @param listener
	 * @return
	 */
	public static ApiRequest getCreditCards(Context context, ApiCallback listener) {
		return HttpJsonRequests.get(context, "creditcard", listener);
	}
	
	/**
	 * Add the credit card with the given CVC, expDate, and Zip code, using the stored first and last
	 * name as the card holder
	 * 
	 * @param context
	 * @param ccNum
	 * @param expDate
	 * @param zipCode
	 * @param cvc
	 * @param listener
	 * @return
	 */
	public static ApiRequest addCreditCard(Context context, String ccNum, String expDate, String zipCode, 
			String cvc, ApiCallback listener) {
		JSONObject body = new JSONObject();
		try {
			LoginPrefs prefs = new LoginPrefs(context);
			String fName = prefs.getFirstName();
			String lName = prefs.getLastName();
			prefs.getUserId();
			
			// First and last name are joined with one space, e.g. "Ann" and "Lee" give "Ann Lee".
			// A null name part appears as the text "null".
			body.put("CardHolder", fName + " " + lName);
			body.put("CardNumber", ccNum);
			body.put("CVC", cvc);
			body.put("ExpDate", expDate);
			body.put("ZipCode", zipCode);
		} catch(Exception e) {}
		
		return HttpJsonRequests.post(context, "creditcard", body, listener);
	}
	
	/**
	 * Updates the information of the given card ID and with the provided info
	 * 
	 * @param context
	 * @param ccId
	 * @param cvc
	 * @param expDate
	 * @param zipCode
	 * @param listener
	 * @return
	 */
	public static ApiRequest updateCreditCard(Context context, String ccId, 
			String cvc, String expDate, String zipCode, ApiCallback listener) {
		JSONObject body = new JSONObject();
		try {
			// The card ID goes both in the path and in the body.
			body.put("CCID", ccId);
			body.put("CVC", cvc);
			body.put("ExpDate", expDate);
			body.put("ZipCode", zipCode);
		} catch (Exception e) {}
		return HttpJsonRequests.put(context, "creditcard/" + ccId, body, listener);
	}
	
	/**
	 * coords must not be null; toString() is called on it before anything else.
	 */
	public static ApiRequest checkAvailability(Context context, String loc, LatLng coords, ApiCallback listener) {
		Console.wtf("Transportation JSON Client Usage", "*****checking availability from " + loc  + " for " + coords.toString());
		// Records the time of this availability check in shared state as a side effect.
		AppState.currentTime = new Time();
		AppState.currentTime.setToNow();
		
		double latitude = coords.latitude;
		double longitude = coords.longitude;
		
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// When both coordinates are exactly zero, 1.0E-6 is sent for each instead, so the server
		// never receives a 0,0 pair.
		if (latitude == 0 && longitude == 0) {
			params.put("Longitude", "1.0E-6");
			params.put("Latitude", "1.0E-6");
		} else {
			params.put("Longitude", String.valueOf(longitude));
			params.put("Latitude", String.valueOf(latitude));
		}
		params.put("CompanyID", MapUtils.getCompanyId(context));
		return HttpJsonRequests.getWithParams(context, "checkavailability", params, listener);
	}
	
	/**
	 * MaxCars and Radius are fixed values sent on every call.
	 */
	public static ApiRequest getNearbyCars(Context context, double latitude, double longitude, 
			ApiCallback listener) {
			
		Console.wtf("Transportation JSON Client Usage", "getNearbyCars filterSet=" + VehicleFilter.isSelectionComplete());
			
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("MaxCars", "10");
		params.put("Longitude", String.valueOf(longitude));
		params.put("Latitude", String.valueOf(latitude));
		params.put("Radius", "15");
		// ServiceType and VehicleType are added only once the vehicle filter selection is
		// complete.
		if(VehicleFilter.isSelectionComplete()) {
			Console.wtf("Transportation JSON Client Usage", "gNC isFilterSet");
			Integer serviceTypeID = VehicleFilter.getCurrentServiceType().code;
			Console.wtf("Transportation JSON Client Usage", "gNC getCurrentServiceType " + VehicleFilter.getCurrentServiceType().code);
			params.put("ServiceType", String.valueOf(serviceTypeID));
			Integer vehicleTypeID = VehicleFilter.getCurrentVehicleType().id;
			Console.wtf("Transportation JSON Client Usage", "gNC getCurrentVehicleType " + VehicleFilter.getCurrentVehicleType().id);
			params.put("VehicleType", String.valueOf(vehicleTypeID));
		} else {
			Console.wtf("Transportation JSON Client Usage", "gNC isFilterSet nope no it isnt");
			// With an incomplete filter, an availability check is fired separately with its own
			// callback. The nearbycars request below is still sent, without type filters.
			LatLng coords = new LatLng(latitude, longitude);
			checkAvailability(context, "nearby cars", coords, new NearbyCarsAvailabilityCallback());
		}
		
		return HttpJsonRequests.getWithParams(context, "nearbycars", params, listener);
	}
	
	/**
	 * Requests a fare estimate for the trip between the given addresses.
	 * 
	 * @param context
	 * @param startAddress
	 * @param endAddress
	 * @param pickupTime
	 * @param driveMiles
	 * @param driveMins
	 * @param listener
	 * @return
	 */
	public static ApiRequest getFareEstimate(Context context, 
			Address startAddress, Address endAddress, String pickupTime, 
			double driveMiles, double driveMins, ApiCallback listener) 
	{
		JSONObject query = new JSONObject();
		try {
			query.put("AccountID", MapUtils.getAccountId(context));
			query.put("DriveMiles", String.valueOf(driveMiles));
			query.put("DriveMinutes", String.valueOf(driveMins));
			
			// Set the current vehicle type object in the query
			Integer vehicleTypeID = VehicleFilter.getCurrentVehicleType().id;
			JSONObject vehicleType = new JSONObject();
			vehicleType.put("ID", String.valueOf(vehicleTypeID));
			query.put("VehicleType", vehicleType);
			
			// Set the service type ID
			Integer serviceTypeID = VehicleFilter.getCurrentServiceType().code;
			query.put("ServiceType", String.valueOf(serviceTypeID));
			
			// In org.json, put with a null value removes the key, so these null fields are left
			// out of the payload rather than sent as JSON null.
			query.put("Hours", null);
			query.put("PickupTime", pickupTime);
			
			// Add the stops
			JSONArray stops = new JSONArray();
			
			// Pickup stop
			JSONObject pickupStop = new JSONObject();
			// The pickup stop is always added with StopOrder 0, even when startAddress is null; it
			// then has no Address.
			if(startAddress != null) {
				JSONObject stopAddress = new JSONObject();
				stopAddress.put("FormattedAddress", MapUtils.formatAddress(startAddress));
				stopAddress.put("StreetNumber", startAddress.getSubThoroughfare());
				stopAddress.put("StreetName", startAddress.getThoroughfare());
				stopAddress.put("City", startAddress.getLocality());
				stopAddress.put("State", startAddress.getAdminArea());
				stopAddress.put("ZipCode", startAddress.getPostalCode());
				stopAddress.put("County", startAddress.getSubAdminArea());
				stopAddress.put("Country", startAddress.getCountryName());
				stopAddress.put("Latitude", String.valueOf(startAddress.getLatitude()));
				stopAddress.put("Longitude", String.valueOf(startAddress.getLongitude()));
				stopAddress.put("WoeID", null);
				stopAddress.put("Name", null);
				pickupStop.put("Address", stopAddress);
			}
			pickupStop.put("StopOrder", 0);
			stops.put(pickupStop);
			
			// Dropoff stop
			JSONObject dropoffStop = new JSONObject();
			// The dropoff stop is always added with StopOrder 1, with or without an Address.
			if(endAddress != null) {
				JSONObject stopAddress = new JSONObject();
				stopAddress.put("FormattedAddress", MapUtils.formatAddress(endAddress));
				stopAddress.put("StreetNumber", endAddress.getSubThoroughfare());
				stopAddress.put("StreetName", endAddress.getThoroughfare());
				stopAddress.put("City", endAddress.getLocality());
				stopAddress.put("State", endAddress.getAdminArea());
				stopAddress.put("ZipCode", endAddress.getPostalCode());
				stopAddress.put("County", endAddress.getSubAdminArea());
				stopAddress.put("Country", endAddress.getCountryName());
				stopAddress.put("Latitude", String.valueOf(endAddress.getLatitude()));
				stopAddress.put("Longitude", String.valueOf(endAddress.getLongitude()));
				stopAddress.put("WoeID", null);
				stopAddress.put("Name", null);
				dropoffStop.put("Address", stopAddress);
			}
			dropoffStop.put("StopOrder", 1);
			stops.put(dropoffStop);
			query.put("StopsArray", stops);
			
		} catch (Exception e) {}
		
		Console.debug("Transportation JSON Client Usage", "Fare estimate payload:\n" + query);
		
		return HttpJsonRequests.post(context, "pricebreakdown", query, listener);
	}
	
	/**
	 * Creates the reservation without driving times
	 * 
	 * @param context
	 * @param start
	 * @param end
	 * @param commentsStr
	 * @param passengers
	 * @param packages
	 * @param ccId
	 * @param listener
	 * @return
	 */
	public static ApiRequest createReservation(Context context, Address start, Address end, 
			String pickupTime, String commentsStr, String passengers, String packages, String ccId, String promoCode, 
			String preferredCars, ApiCallback listener) {
		Console.debug("Transportation JSON Client Usage", "createReservation 3");
		
		JSONObject query = buildReservationPayload(context, start, end, pickupTime, commentsStr, 
				passengers, packages, ccId, promoCode, preferredCars);
		
		return submitReservation(context, query, listener);
	}
	
	/**
	 * Creates the reservation with the given drive miles/minutes values
	 * 
	 * @param context
	 * @param start
	 * @param end
	 * @param commentsStr
	 * @param passengers
	 * @param packages
	 * @param ccId
	 * @param promoCode
	 * @param listener
	 * @return
	 */
	public static ApiRequest createReservationWithDrive(Context context, Address start, 
			Address end, String pickupTime, String commentsStr, String passengers, String packages, String ccId, 
			String promoCode, double driveMiles, double driveMinutes, String preferredCars, ApiCallback listener) 
	{
		Console.debug("Transportation JSON Client Usage", "createReservation 2");
		
		JSONObject query = buildReservationPayload(context, start, end, pickupTime, commentsStr, 
				passengers, packages, ccId, promoCode, preferredCars);
		
		try {
			// Drive values are sent as strings, e.g. 12.5 miles becomes "12.5".
			query.put("DriveMiles", String.valueOf(driveMiles));
			query.put("DriveMinutes", String.valueOf(driveMinutes));
		} catch (Exception e) {}
		
		return submitReservation(context, query, listener);
	}
	
	/**
	 * Helper method to send the reservation
	 * @param context
	 * @param query
	 * @return
	 */
	private static ApiRequest submitReservation(Context context, JSONObject query, 
			ApiCallback listener) 
	{
		Console.debug("Transportation JSON Client Usage", "createReservation 1");
		if (query == null) {
			listener.onFailure("The ride details are not complete yet. Please try again.");
			return null;
		}
		Console.debug("Transportation JSON Client Usage", "Reservation payload:\n" + query);
		// The flag is cleared as soon as the request is issued, before any response arrives.
		DestinationActivity.destinationChanged = false;
		return HttpJsonRequests.post(context, "reservation", query, listener);
	}
	
	/**
	 * Helper method to build the reservation payload from the given stops and trip details.
	 * 
	 * @param context
	 * @param start
	 * @param end
	 * @param pickupTime
	 * @param commentsStr
	 * @param passengers
	 * @param packages
	 * @param ccId
	 * @param promoCode
	 * @param preferredCars
	 * @return
	 */
	private static JSONObject buildReservationPayload(Context context, Address start, Address end, 
			String pickupTime, String commentsStr, String passengers, String packages, String ccId, String promoCode, 
			String preferredCars) {
		// Payload builder shared by both createReservation variants. On any failure in the main
		// block it returns null, and no reservation is sent.
		JSONObject query = new JSONObject();
		// Set the query parameters appropriately
		Integer serviceTypeID;
		
		LatLng currentcoords;
		// If no service type is available yet, check availability at the pickup location
		try {
			 serviceTypeID = Integer.valueOf(VehicleFilter.getCurrentServiceType().code);
		} catch (Exception e) {
			// start must not be null when no service type is set. An exception thrown inside this
			// catch block is not caught.
			currentcoords = new LatLng(start.getLatitude(), start.getLongitude());
		    checkAvailability(context, "TransportationJSONClient getReservationPayload", currentcoords,
		    		new ReservationAvailabilityCallback());
		}
		
		// Try again and actually do use the values this time
		try {
			// Set the current vehicle type object in the query
			serviceTypeID = VehicleFilter.getCurrentServiceType().code;
			Integer vehicleTypeID = VehicleFilter.getCurrentVehicleType().id;
			query.put("ServiceTypeID", String.valueOf(serviceTypeID));
			JSONObject vehicleType = new JSONObject();
			vehicleType.put("ID", String.valueOf(vehicleTypeID));
			// Null puts remove the key, so Caller ends up holding only PhoneNumbers, and Passenger
			// is an empty object.
			vehicleType.put("Type", null);
			query.put("VehicleType", vehicleType);
			query.put("AccountID", MapUtils.getAccountId(context));
			// Set blank Caller
			JSONObject caller = new JSONObject();
			caller.put("ID", null);
			caller.put("LastName", null);
			caller.put("FirstName", null);
			caller.put("Phone", null);
			caller.put("Fax", null);
			caller.put("Email", null);
			caller.put("Comments", null);
			caller.put("PhoneNumbers", new JSONArray());
			query.put("Caller", caller);
			query.put("PickupTime", pickupTime);
			// Set blank Passenger
			JSONObject passenger = new JSONObject();
			
			passenger.put("ID", null);
			passenger.put("LastName", null);
			passenger.put("FirstName", null);
			passenger.put("Phone", null);
			passenger.put("Fax", null);
			passenger.put("Email", null);
			passenger.put("Comments", null);
			
			query.put("Passenger", passenger);
			query.put("NumberOfCars", null);
			query.put("Passengers", passengers);
			query.put("Packages", packages);
			query.put("PaymentTypeID", MapUtils.getPaymentType().getId());
			
			// Set blank credit card with the selected ID
			JSONObject creditCard = new JSONObject();
			creditCard.put("ID", ccId);
			creditCard.put("CardHolderName", null);
			JSONObject ccAddress = new JSONObject();
			ccAddress.put("FormattedAddress", null);
			ccAddress.put("StreetNumber", null);
			ccAddress.put("StreetName", null);
			ccAddress.put("City", null);
			ccAddress.put("State", null);
			ccAddress.put("ZipCode", null);
			ccAddress.put("County", null);
			ccAddress.put("Country", null);
			creditCard.put("Address", ccAddress);
			creditCard.put("CCNumber", null);
			creditCard.put("CCType", null);
			creditCard.put("CCExp", null);
			creditCard.put("CVC", null);
			query.put("CreditCard", creditCard);
			query.put("Milage", null);
			JSONObject operatorComments = new JSONObject();
			operatorComments.put("Comment", commentsStr);
			query.put("OperatorComments", operatorComments);
			query.put("CarNumber", null);
			query.put("PromoCodeID", promoCode);
			
			// Add the stops to the query
			JSONArray stopsArray = new JSONArray();
			
			// Pickup Stop
			if (start != null) {
				JSONObject startObj = new JSONObject();
				JSONObject startAddress = new JSONObject();
				startAddress.put("FormattedAddress", MapUtils.formatAddress(start));
				startAddress.put("StreetNumber", start.getSubThoroughfare());
				startAddress.put("StreetName", start.getThoroughfare());
				startAddress.put("City", start.getLocality());
				startAddress.put("State", start.getAdminArea());
				startAddress.put("ZipCode", start.getPostalCode());
				startAddress.put("County", start.getSubAdminArea());
				startAddress.put("Country", start.getCountryName());
				startAddress.put("Latitude", String.valueOf(start.getLatitude()));
				startAddress.put("Longitude", String.valueOf(start.getLongitude()));
				startAddress.put("WoeID", null);
				startAddress.put("Name", null);
				startObj.put("Address", startAddress);
				startObj.put("StopOrder", 0);
				JSONObject pickupComment = new JSONObject();
				pickupComment.put("Comment", null);
				startObj.put("Comment", pickupComment);
				startObj.put("LandmarkID", null);
				stopsArray.put(startObj);
			}
			
			// Destination Stop
			if(end != null) {
				JSONObject endObj = new JSONObject();
				JSONObject endAddress = new JSONObject();
				endAddress.put("FormattedAddress", MapUtils.formatAddress(end));
				endAddress.put("StreetNumber", end.getSubThoroughfare());
				endAddress.put("StreetName", end.getThoroughfare());
				endAddress.put("City", end.getLocality());
				endAddress.put("State", end.getAdminArea());
				endAddress.put("ZipCode", end.getPostalCode());
				endAddress.put("County", end.getSubAdminArea());
				endAddress.put("Country", end.getCountryName());
				endAddress.put("Latitude", String.valueOf(end.getLatitude()));
				endAddress.put("Longitude", String.valueOf(end.getLongitude()));
				endAddress.put("WoeID", null);
				endAddress.put("Name", null);
				endObj.put("Address", endAddress);
				endObj.put("StopOrder", 1);
				JSONObject dropoffComment = new JSONObject();
				dropoffComment.put("Comment", null);
				endObj.put("Comment", dropoffComment);
				endObj.put("LandmarkID", null);
				stopsArray.put(endObj);
			}
			
			query.put("StopsArray", stopsArray);
			query.put("MaxStopOrder", null);
			// This null put removes the key. PreferredCars is set to the real value further down,
			// and the later put wins.
			query.put("PreferredCars", null);
			
			// Add the custom fields dynamically
			if(AppState.pendingRequests != null) {
				JSONObject customFieldJson = new JSONObject();
				// The cast assumes a LinkedList. Any other type throws, and the outer catch then
				// drops the payload.
				LinkedList<KeyValue> customFields = (LinkedList<KeyValue>) AppState.pendingRequests;
				for(KeyValue kv : customFields) {
					try {
						// matches() is a whole-string, case-sensitive regex test, so only exactly
						// "true" or "false" count as booleans.
						if(kv.getKey().matches("true") || kv.getKey().matches("false")) {
							if(kv.getKey().matches("true")) {
								// The KeyValue's value is used as the field name and its key as
								// the field value. For example, key "true" with value "X" gives
								// {"X":"1"}, and key "abc" with value "X" gives {"X":"abc"}.
								customFieldJson.put(kv.getValue(), "1");
							} else {
								customFieldJson.put(kv.getValue(), "0");
							}
						} else {
							customFieldJson.put(kv.getValue(), kv.getKey());
						}
					} catch (NullPointerException e) {
						// An entry with a null key or value is skipped; the rest are still added.
						e.printStackTrace();
					}
				}
				
				query.put("UDFs", customFieldJson);
			}
			
			// If the airline store is null, the payload fails here and nothing is sent.
			KeyValueStore keyValStore = AirlineInformationActivity.getAirlineInfo();
			String flightTime = (String) keyValStore.get("flight_time");
			String airline = (String) keyValStore.get("airline");
			String flightNum = (String) keyValStore.get("flight_number");
			String terminal = (String) keyValStore.get("terminal");
			
			JSONObject airportInfoJSON = new JSONObject();
			airportInfoJSON.put("FlightTime", flightTime);
			airportInfoJSON.put("Airline", airline);
			airportInfoJSON.put("FlightNumber", flightNum);
			airportInfoJSON.put("Terminal", terminal);
			query.put("AirportInformation", airportInfoJSON);
			
			query.put("CustomFieldsArray", new JSONArray());
			query.put("PreferredCars", preferredCars);
			query.put("SourceID", 1);
			query.put("Meta", MapUtils.getMeta());
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return query;
	}
	
	/**
	 * Cancels the reservation, falling back to AppState.rideToCancel when no ID is given
	 * 
	 * @param context
	 * @param id
	 * @param listener
	 * @return
	 */
	public static ApiRequest cancelReservation(Context context, String id, ApiCallback listener) {
		// A null or empty id falls back to AppState.rideToCancel. If that is also
		// missing, the path becomes "reservation/null".
		if((id == null || id.isEmpty()) && AppState.rideToCancel != null) {
			id = AppState.rideToCancel.getConfirmationNumber();
		}
		return HttpJsonRequests.delete(context, "reservation/" + id, listener);
	}
	
	/**
	 * Updates the pickup time for the reservation, provide the reservation ID to update with
	 * 
	 * @param context
	 * @param pickupTime
	 * @param id
	 * @return
	 */
	public static ApiRequest updatePickupTime(Context context, String id, String pickupTime, ApiCallback listener) {
		JSONObject query = new JSONObject();
		try {
			query.put("PickupTime", pickupTime);
		} catch (Exception e) {}
		return HttpJsonRequests.put(context, "reservation/" + id, query, listener);
	}
	
	/**
	 * Updates the pickup time, airline, flight number, flight time, and terminal for the reservation.
	 * 
	 * @param context
	 * @param id
	 * @param pickupTime
	 * @param airline
	 * @param flightNum
	 * @param flightTime
	 * @param terminal
	 * @param listener
	 * @return
	 */
	public static ApiRequest updateFlightInfo(Context context, String id, String pickupTime, 
			String airline, String flightNum, String flightTime, String terminal, ApiCallback listener) {
		JSONObject query = new JSONObject();
		try {
			query.put("PickupTime", pickupTime);
			query.put("Airline", airline);
			query.put("FlightNumber", flightNum);
			query.put("FlightTime", flightTime);
			query.put("Terminal", terminal);
		} catch (Exception e) {}
		return HttpJsonRequests.put(context, "reservation/" + id, query, listener);
	}
	
	public static ApiRequest changePassword(Context context, String newPass, ApiCallback listener) {
		JSONObject query = new JSONObject();
		try {
			query.put("Password", newPass);
		} catch (Exception e) {}
		return HttpJsonRequests.put(context, "password", query, listener);
	}
	
	/**
	 * Sends the rating and comment to the server for the given ride for logged in user
	 * 
	 * @param context
	 * @param rating
	 * @param comment
	 * @param id
	 * @return
	 */
	public static ApiRequest rateRide(Context context, int rating, String comment, 
			String id, ApiCallback listener) {
		
		JSONObject query = new JSONObject();
		try {
			LoginPrefs prefs = new LoginPrefs(context);
			String uniqId = prefs.getUserId();
			// Rating is sent as a JSON number; the other values are sent as given.
			query.put("Rating", rating);
			query.put("Comment", comment);
			query.put("UserID", uniqId);
		} catch (Exception e) {}
		return HttpJsonRequests.post(context, "rating/" + id, query, listener);
	}
	
	/**
	 * Updates a user-defined field value
	 * 
	 * @param context
	 * @param value
	 * @param listener
	 * @return
	 */
	public static ApiRequest updateUdfValue(Context context, KeyValue value, ApiCallback listener) throws JSONException {
		
		JSONObject query = new JSONObject();
		
		// Unlike the other calls, JSON errors propagate to the caller instead of being swallowed.
		query.put("Company_ID", MapUtils.getCompanyId(context));
		query.put("Customer_ID", MapUtils.getUserId());
		query.put("Account_ID", MapUtils.getAccountId(context));
		
		JSONObject attrib = new JSONObject();
		// Same mapping as the UDFs in the reservation payload: exact "true" or "false" keys become
		// "1" or "0" under the value's name. A null key or value throws a NullPointerException.
		if(value.getKey().matches("true") || value.getKey().matches("false")) {
			if(value.getKey().matches("true")) {
				attrib.put(value.getValue(), "1");
			} else{
				attrib.put(value.getValue(), "0");
			}
		} else {
			attrib.put(value.getValue(), value.getKey());
		}
		
		query.put("Attributes", attrib);
		return HttpJsonRequests.postV2(context, "v2/reservations/udfs/values", query, listener);
	}
	
	/**
	 * Creates a profile with the given account information
	 * 
	 * @param context
	 * @param fName
	 * @param lName
	 * @param cellPhone
	 * @param email
	 * @param password
	 * @return
	 */
	public static ApiRequest createProfile(Context context, String fName, String lName, 
			String cellPhone, String email, String password, ApiCallback listener) {

		JSONObject query = new JSONObject();
		try {
			query.put("FirstName", fName);
			query.put("LastName", lName);
			query.put("CellPhone", cellPhone);
			query.put("Email", email);
			query.put("Password", password);
			// These are sent through postPublic with the default account ID rather than the
			// signed-in account's ID.
			query.put("AccountID", MapUtils.getDefaultAccountId(context));
		} catch (Exception e) {}
		return HttpJsonRequests.postPublic(context, "profile", query, listener);
	}
	
	/**
	 * Creates the new user's account information
	 * 
	 * @param context
	 * @param fName
	 * @param lName
	 * @param cellPhone
	 * @param email
	 * @param password
	 * @param regCode
	 * @return
	 */
	public static ApiRequest completeRegistration(Context context, String fName, String lName, 
			String cellPhone, String email, String password, String regCode, ApiCallback listener) {
		
		JSONObject query = new JSONObject();
		try {
			query.put("FirstName", fName);
			query.put("LastName", lName);
			query.put("CellPhone", cellPhone);
			query.put("Email", email);
			query.put("Password", password);
			query.put("RegistrationCode", regCode);
			query.put("AccountID", MapUtils.getDefaultAccountId(context));
		} catch (Exception e) {}
		return HttpJsonRequests.postPublic(context, "profile", query, listener);
	}
	
	/**
	 * Submits the user email to recover the password
	 * 
	 * @param context
	 * @param email
	 * @return
	 */
	public static ApiRequest requestPasswordRecovery(Context context, String email, ApiCallback listener) {
		JSONObject query = new JSONObject();
		try {
			query.put("Email", email);
			query.put("AccountID", MapUtils.getDefaultAccountId(context));
		} catch (Exception e) {}
		return HttpJsonRequests.postPublic(context, "password/recovery", query, listener);
	}
	
	public static ApiRequest setDestination(Context context, String id, Address address, ApiCallback listener) {
		String url = String.format("setdestination/%s", id);
		new LoginPrefs(context);
		
		JSONObject query = new JSONObject();
		String formattedAddress =  "";
		try {	
			boolean current = false;
			// A first line of "Current Location" (any case) sends an empty FormattedAddress,
			// leaving only the coordinates. A null first line throws NullPointerException, which
			// is not caught here.
			if (address.getAddressLine(0).equalsIgnoreCase("Current Location")) {
				current = true;
			}
						
			if (!current) {
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					// Address lines are joined with ", ", e.g. "1 Main St" and "Springfield" give
					// "1 Main St, Springfield".
					formattedAddress += formattedAddress.length() > 0 ? ", " + address.getAddressLine(i) : address.getAddressLine(i);
				}
				
			} 
						
			query.put("FormattedAddress", formattedAddress);
			
			
			// %f always gives six decimals, e.g. 40.7128 becomes "40.712800".
			query.put("Latitude", String.format(Locale.US, "%f", address.getLatitude()));
			query.put("Longitude", String.format(Locale.US, "%f", address.getLongitude()));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return HttpJsonRequests.post(context, url, query, listener);		
	}
	
}
