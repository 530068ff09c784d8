/*
 * Keeps a WebSocket open for following one ride. subscribe records the job's confirmation number
 * in a static field and sends a JSON command, and messages from the socket thread are handed to
 * the main thread. A close not asked for through disconnect schedules a reconnect five seconds
 * later, and onOpen then sends the subscription again. Command names and ride status names map to
 * small integer codes through static tables built once when the class loads. The subscribed job is
 * static, so every instance shares it, and it stays when the client is replaced.
 */
package com.mivetix.iride.client;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.model.RideDetails;
import com.mivetix.iride.response.LocationUpdateEvent;
import com.mivetix.iride.response.StatusUpdateEvent;

import java.net.URI;
import java.util.HashMap;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebSocket client that follows one job. Incoming messages are handled on the main thread by
 * IncomingMessageTask; status and car position updates are posted on the bus.
 */
public class VehicleStatusHelper extends WebSocketClient {

	/**
	 * Command names in lower case, mapped to 0 for ride status updates and 1 for car positions.
	 */
	private static final HashMap<String, Integer> commandCodes = new HashMap<String, Integer>();
	/**
	 * Status names in upper case, where several spellings may share a code; for example, both
	 * ENROUTE and INROUTE map to 2.
	 */
	private static final HashMap<String, Integer> statusCodes = new HashMap<String, Integer>();

	// Confirmation number of the job subscribed to last, null when none
	private static String subscribedJob;

	static {
		mapCodes(commandCodes, 0, "consumersubscribejob", "dispatchupdatestatus", "driverupdatestatus");
		mapCodes(commandCodes, 1, "consumersubscribedriver", "position");
		mapCodes(statusCodes, 0, "NEW");
		mapCodes(statusCodes, 1, "CARASSIGN", "CAR ASSIGN");
		mapCodes(statusCodes, 2, "ENROUTE", "INROUTE");
		mapCodes(statusCodes, 3, "ONLOCATION");
		mapCodes(statusCodes, 4, "LOADED", "MADEPICKUP");
		mapCodes(statusCodes, 5, "DROPPEDOFF", "COMPLETED", "CLOSED");
		mapCodes(statusCodes, 6, "CANCELLED");
	}

	/**
	 * Moves socket-thread work onto the main thread and times the delayed send and reconnect
	 * tasks.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The bus that handleCommand posts events to, built from AppComponent.getInstance().
	 */
	final MainThreadBus bus = new MainThreadBus(AppComponent.getInstance());

	// Set by disconnect(), so a deliberate close is not followed by a reconnect
	private boolean disconnected = false;

	public VehicleStatusHelper(URI uri) {
		super(uri);
	}

	private static void mapCodes(HashMap<String, Integer> codes, int code, String... names) {
		for (String name : names) {
			codes.put(name, code);
		}
	}

	/**
	 * Returns the code of a socket command (0 ride status, 1 car position), or -1 if
	 * the command is unknown
	 */
	public static int parseCommand(String command) {
		// Matching ignores case, so "Position" and "POSITION" both give 1; the command must not be
		// null.
		Integer code = commandCodes.get(command.toLowerCase());
		return code == null ? -1 : code;
	}

	/**
	 * Posts the Data of a known command on the client's bus
	 */
	public static void handleCommand(VehicleStatusHelper client, int code, JSONObject data) throws JSONException {
		// Codes other than 0 and 1, such as -1 from parseCommand, post nothing.
		if (code == 0) {
			client.bus.post(new StatusUpdateEvent(data));
		} else if (code == 1) {
			// A position without latitude or longitude throws JSONException to the caller, and
			// nothing is posted.
			client.bus.post(new LocationUpdateEvent(new LatLng(data.getDouble("latitude"), data.getDouble("longitude")), "socket"));
		}
	}

	/**
	 * Forgets the subscribed job, before tracking a new one
	 */
	public static void reset() {
		subscribedJob = null;
	}

	/**
	 * Returns the ride's status as 0 (new) to 6 (cancelled), or -1 for an unknown status
	 */
	public static int getStatusIndex(RideDetails ride) {
		// Lookup uses the upper-cased status, so "Car Assign" gives 1; the ride's status must not
		// be null.
		Integer code = statusCodes.get(ride.getStatus().toUpperCase());
		return code == null ? -1 : code;
	}

	/**
	 * Returns true when the job is the one already subscribed to
	 */
	public static boolean isValidJobId(String jobId) {
		// Compares with the static subscribed job, so every instance gives the same answer; a null
		// id is never valid.
		return jobId != null && jobId.equals(subscribedJob);
	}

	public boolean isConnected() {
		return isOpen();
	}

	/**
	 * Sends the text now, or tries once more a second later through OutgoingMessageTask
	 */
	public void sendMessage(String message) {
		if (isConnected()) {
			send(message);
		} else {
			// While the socket is closed, the message waits one second on the main thread inside
			// OutgoingMessageTask.
			mainHandler.postDelayed(new OutgoingMessageTask(this, message), 1000);
		}
	}

	public void subscribe(String confirmationNumber) {
		// Recorded before sending, so if the socket is not open yet, onOpen can send the
		// subscription again.
		subscribedJob = confirmationNumber;
		sendCommand("consumersubscribejob", confirmationNumber, null);
	}

	/**
	 * Subscribes to the current ride's driver once the job subscription is confirmed
	 */
	public void resubscribe() {
		RideDetails ride = AppState.getCurrentRide();
		// Sends only when there is a recorded job, a current ride and a driver for it; otherwise
		// nothing goes out.
		if (subscribedJob != null && ride != null && ride.getDriver() != null) {
			sendCommand("consumersubscribedriver", subscribedJob, ride.getDriver().getDriverId());
		}
	}

	public void unsubscribe() {
		if (subscribedJob != null) {
			sendCommand("consumerunsubscribejob", subscribedJob, null);
		}
		// Cleared even when nothing was sent, so a later reconnect subscribes to nothing.
		subscribedJob = null;
	}

	public void disconnect() {
		// Set before close so that the onClose that follows schedules no reconnect; this class
		// never sets it back to false, so this instance never reconnects again.
		disconnected = true;
		close();
	}

	private void sendCommand(String command, String confirmationNumber, String driverId) {
		try {
			JSONObject json = new JSONObject();
			json.put("command", command);
			json.put("confirmation", confirmationNumber);
			// Putting a null value removes the key, so a null driver id leaves the driver key out;
			// subscribe, for example, sends only the command and the confirmation.
			json.put("driver", driverId);
			sendMessage(json.toString());
		} catch (JSONException e) {
			Console.wtf("WebSocketClientUsage", e.toString());
		}
	}

	/**
	 * A reconnected client takes up the job followed before
	 */
	@Override
	public void onOpen(ServerHandshake handshake) {
		Console.wtf("WebSocketClientUsage", "onOpen " + getURI());
		if (subscribedJob != null) {
			// subscribe records the same job again and sends its command, which goes out at once
			// now that the socket is open.
			subscribe(subscribedJob);
		}
	}

	@Override
	public void onMessage(String message) {
		Console.wtf("WebSocketClientUsage", "onMessage " + message);
		// The library calls this on its socket thread, so the handling is posted and runs on the
		// main thread.
		mainHandler.post(new IncomingMessageTask(this, message));
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Console.wtf("WebSocketClientUsage", "onClose " + code + " " + reason);
		if (!disconnected) {
			// Each close that disconnect did not ask for schedules one ReconnectTask five seconds
			// later.
			mainHandler.postDelayed(new ReconnectTask(this), 5000);
		}
	}

	/**
	 * An error is followed by onClose, which reconnects
	 */
	@Override
	public void onError(Exception ex) {
		Console.wtf("WebSocketClientUsage", "onError " + ex);
	}
}
