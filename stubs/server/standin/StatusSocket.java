// Stand-in for the company's server (wss://api.fleetapp.example:9443/consumerServiceSecure), which
// can't be had: the ride status socket. Not app code.
package standin;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

/**
 * Accepts {"command":"consumersubscribejob","confirmation":conf} and
 * {"command":"consumersubscribedriver"[,"confirmation":conf],"driver":id} (any command holding
 * "unsubscribe" drops both). Sends {"Command":..,"Data":{..}}:
 * <ul>
 * <li>"consumersubscribejob" with the ride's status, in answer to the first subscription of a
 * connection to that ride; a repeated subscription to the same ride (the app resubscribes when it
 * gets "consumersubscribejob") is answered with "dispatchupdatestatus", so the two don't loop;</li>
 * <li>"driverupdatestatus" when the driver's side moves the ride on, "dispatchupdatestatus" when the
 * rider changes it (cancel, new time, destination);</li>
 * <li>"consumersubscribedriver" (answer) and "position" with Data {latitude,longitude} of the car;</li>
 * <li>"heartbeat" with Data {} to every connection every few seconds (Server).</li>
 * </ul>
 * The "?id=" of the socket URL is not checked. Commands run under the Store's lock.
 */
final class StatusSocket extends WebSocketServer {

	/** What one connection is subscribed to. */
	static final class Sub {
		String conf, driver;
	}

	private final Store store;

	StatusSocket(InetSocketAddress address, Store store) {
		super(address);
		this.store = store;
		setReuseAddr(true);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		if (!handshake.getResourceDescriptor().startsWith("/consumerServiceSecure")) {
			conn.close(1008, "Unknown path " + handshake.getResourceDescriptor());
			return;
		}
		conn.setAttachment(new Sub());
		System.out.println("socket open " + handshake.getResourceDescriptor());
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		System.out.println("socket <- " + message);
		Sub sub = conn.getAttachment();
		if (sub == null) return;
		synchronized (store) {
			try {
				JSONObject in = new JSONObject(message);
				String command = in.optString("command");
				if (command.equals("consumersubscribejob")) {
					String conf = in.optString("confirmation");
					Store.Ride ride = store.rides.get(conf);
					if (ride == null) {
						send(conn, "error", Store.o("message", "Unknown confirmation number " + conf));
						return;
					}
					boolean again = conf.equals(sub.conf);
					sub.conf = conf;
					send(conn, again ? "dispatchupdatestatus" : "consumersubscribejob", store.statusJson(ride));
					if (ride.car != null) send(conn, "position", position(ride.car));
				} else if (command.equals("consumersubscribedriver")) {
					if (in.has("confirmation") && store.rides.containsKey(in.optString("confirmation"))) sub.conf = in.optString("confirmation");
					sub.driver = in.optString("driver");
					Store.Car car = store.carOfDriver(sub.driver);
					if (car != null) send(conn, "consumersubscribedriver", position(car));
				} else if (command.contains("unsubscribe")) {
					sub.conf = null;
					sub.driver = null;
				}
			} catch (Exception e) {
				System.out.println("socket: bad message " + message + ": " + e);
			}
		}
	}

	/** The ride's status to every connection subscribed to it. */
	void pushStatus(Store.Ride ride, String command) throws Exception {
		JSONObject status = store.statusJson(ride);
		for (WebSocket conn : getConnections()) {
			Sub sub = conn.getAttachment();
			if (sub != null && ride.conf.equals(sub.conf)) send(conn, command, status);
		}
	}

	/** The car's position to every connection subscribed to its ride or its driver. */
	void pushPosition(Store.Ride ride, Store.Car car) {
		for (WebSocket conn : getConnections()) {
			Sub sub = conn.getAttachment();
			if (sub != null && (ride.conf.equals(sub.conf) || car.driverId.equals(sub.driver))) send(conn, "position", position(car));
		}
	}

	/** Cuts every connection without a closing handshake; returns how many. */
	int drop() {
		int n = 0;
		for (WebSocket conn : new java.util.ArrayList<>(getConnections())) {
			conn.closeConnection(1006, "dropped by the stand-in");
			n++;
		}
		return n;
	}

	void heartbeat() {
		for (WebSocket conn : getConnections())
			if (conn.getAttachment() != null) send(conn, "heartbeat", new JSONObject());
	}

	private static JSONObject position(Store.Car car) {
		return Store.o("latitude", car.lat, "longitude", car.lng);
	}

	private static void send(WebSocket conn, String command, JSONObject data) {
		if (!conn.isOpen()) return;
		String text = Store.o("Command", command, "Data", data).toString();
		if (!command.equals("heartbeat")) System.out.println("socket -> " + text);
		conn.send(text);
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		System.out.println("socket closed " + code + " " + reason);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		System.out.println("socket error " + ex);
	}

	@Override
	public void onStart() {
		System.out.println("socket listening on " + getAddress());
	}
}
