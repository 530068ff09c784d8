// Stand-in for the company's server (https://api.fleetapp.example), which can't be had: the REST
// API under /API/, the root paths the app uses (airline, v2/reservations/udfs/values), the
// driver's-side stand-in under /standin/, driver photos and the terms page. Not app code.
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replies use the envelope {"Result":{"Status":"true"|"false","Message":..},"Data":..} with HTTP
 * 200, a refusal included ("Status":"false" and its reason). Only multilogin has its own top-level
 * shape (see Store.multilogin), and activejob without an active ride has no Data (Message "No
 * Active Job"), nor has POST creditcard (Message "Card added" and the masked number). Unknown
 * paths get 404, a wrong verb 405, both in the envelope.
 * <p>
 * Authentication is not visible in the app's tree; the client layer sends the session id of
 * login's reply in the request header "Session". A request with that header acts for its session;
 * one without it acts for the last login. Public calls: multilogin, login, POST profile
 * (registration), password/recovery, checkavailability, nearbycars, pricebreakdown,
 * validatepromocode, airline, v2/reservations/udfs/values.
 * <p>
 * Bodies are JSON (a form-encoded body is read as its fields); GET parameters come from the query.
 */
final class Api implements HttpHandler {

	/** A reply with its own HTTP status. */
	private static final class Status extends Exception {
		final int code;

		Status(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private final Store store;

	Api(Store store) {
		this.store = store;
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		String method = x.getRequestMethod();
		String path = x.getRequestURI().getPath();
		int code = 200;
		Object reply;
		try {
			Map<String, String> query = form(x.getRequestURI().getRawQuery());
			String text = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JSONObject body = text.startsWith("{") ? new JSONObject(text) : new JSONObject(form(text));
			synchronized (store) {
				reply = route(method, path, query, body, x.getRequestHeaders().getFirst("Session"));
			}
		} catch (Store.Fail e) {
			reply = envelope(false, e.getMessage(), null);
		} catch (Status e) {
			code = e.code;
			reply = envelope(false, e.getMessage(), null);
		} catch (Exception e) {
			e.printStackTrace(System.out);
			code = 500;
			reply = envelope(false, "Server error: " + e, null);
		}
		byte[] bytes = reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
		String type = reply instanceof byte[] ? "image/png" : reply instanceof String ? "text/html; charset=utf-8" : "application/json";
		System.out.println(method + " " + x.getRequestURI() + " -> " + code + " "
				+ (reply instanceof JSONObject ? abbreviate(reply.toString()) : type));
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(bytes);
		}
	}

	private Object route(String method, String path, Map<String, String> q, JSONObject b, String header) throws Exception {
		String[] seg = path.replaceFirst("^/+", "").split("/", -1);
		String tail = seg.length > 1 ? path.substring(path.indexOf('/', 1) + 1) : "";
		switch (seg[0]) {
		case "API":
			return api(method, seg.length > 1 ? seg[1] : "", seg.length > 2 ? tail.substring(tail.indexOf('/') + 1) : null, q, b, header);
		case "airline":
			verb(method, "GET");
			return ok(store.airlines(q.get("SearchQuery")));
		case "v2":
			if (!tail.equals("reservations/udfs/values")) break;
			verb(method, "POST");
			// Accepted values answer with the string "Valid" as Data, a refusal with its reason.
			store.validateUdfs(header != null || store.lastSession != null ? store.session(header) : null, b);
			return ok("Valid", "Valid");
		case "standin":
			return standin(method, tail);
		case "DriverImages":
			verb(method, "GET");
			Store.Car car = store.carOfDriver(tail.replace(".png", ""));
			if (car == null || car.driverImage.isEmpty()) break;
			return photo(car);
		case "terms.html":
			JSONObject company = store.fleet.getJSONObject("company");
			return "<html><body><h1>" + company.getString("Name") + " terms of service</h1><p>Rides are booked with "
					+ company.getString("Name") + ", " + company.getString("Telephone") + ", " + company.getString("Email")
					+ ". Fares shown before booking are estimates; cancellations after the car is on location may be charged.</p></body></html>";
		}
		throw new Status(404, "Unknown path " + path);
	}

	/** /API/{head}[/{arg}]. */
	private JSONObject api(String m, String head, String arg, Map<String, String> q, JSONObject b, String h) throws Exception {
		switch (head + (arg != null ? "/" : "")) {
		case "multilogin":
			return store.multilogin(q);
		case "login":
			return ok(store.login(q));
		case "profile":
			if (m.equals("POST")) return ok("Registered", store.register(b));
			if (m.equals("PUT")) return ok("Profile saved", store.updateProfile(store.session(h), b));
			verb(m, "GET");
			return ok(store.profile(store.session(h)));
		case "password":
			verb(m, "PUT");
			return ok("Password changed", store.changePassword(store.session(h), b));
		case "password/":
			if (!arg.equals("recovery")) break;
			verb(m, "POST");
			JSONObject mail = store.recover(b);
			return ok("An e-mail to reset your password was sent to " + mail.getString("To"), mail);
		case "creditcard":
			// no Data: the app routes any Data under "creditcard" to its card list, which takes an array
			if (m.equals("POST")) return envelope(true, "Card added " + store.addCard(store.session(h), b).getString("MaskCCNumber"), null);
			verb(m, "GET");
			return ok(store.cards(store.session(h)));
		case "creditcard/":
			if (m.equals("DELETE")) return ok("Card deleted", store.deleteCard(store.session(h), arg));
			verb(m, "PUT");
			return ok("Card updated", store.updateCard(store.session(h), arg, b));
		case "config":
			verb(m, "GET");
			return ok(store.config(store.session(h)));
		case "checkavailability":
			verb(m, "GET");
			return ok(store.availability(q));
		case "nearbycars":
			verb(m, "GET");
			JSONArray cars = store.nearby(q);
			return cars.length() > 0 ? ok(cars) : envelope(false, "No nearby cars", cars);
		case "pricebreakdown":
			verb(m, "POST");
			return ok(store.priceBreakdown(b));
		case "reservation":
			verb(m, "POST");
			return ok("Reservation created", store.reserve(store.session(h), b));
		case "reservation/":
			if (m.equals("DELETE")) return ok("Ride cancelled", store.cancel(store.session(h), arg));
			if (m.equals("PUT")) return ok("Ride updated", store.updateRide(store.session(h), arg, b));
			verb(m, "GET");
			return ok(store.rideJson(store.ride(store.session(h), arg)));
		case "activejob":
			verb(m, "GET");
			Store.Ride active = store.activeRide(store.session(h));
			return active == null ? envelope(true, "No Active Job", null)
					: ok(Store.o("confirmationNumber", active.conf, "Status", active.status));
		case "rides/":
			verb(m, "GET");
			if (!arg.equals("past") && !arg.equals("future")) break;
			return ok(store.rides(store.session(h), arg.equals("past"), q));
		case "rating/":
			verb(m, "POST");
			return ok("Thank you for rating your ride", store.rate(store.session(h), arg, b));
		case "validatepromocode/":
			JSONObject promo = Store.promo(arg);
			if (promo == null) throw new Store.Fail("Promo code " + arg + " is not valid");
			return ok(promo.getString("Description"), promo);
		case "setdestination/":
			verb(m, "POST");
			return ok("Destination set", store.setDestination(store.session(h), arg, b));
		}
		throw new Status(404, "Unknown path /API/" + head + (arg != null ? "/" + arg : ""));
	}

	/**
	 * The driver's side and run helpers (not part of the company's API):
	 * POST /standin/advance/{conf} moves the ride to its next status (assigning a car and driver from
	 * NEW) and pushes it on the socket; GET /standin/reservations lists every ride with what was sent
	 * for it; GET /standin/outbox lists the e-mails "sent"; POST /standin/reset seeds all state again;
	 * POST /standin/drop cuts every socket connection, as a lost network would.
	 */
	private Object standin(String m, String tail) throws Exception {
		if (tail.startsWith("advance/")) {
			verb(m, "POST");
			return ok(store.advance(tail.substring("advance/".length())));
		}
		if (tail.equals("reservations")) {
			JSONArray list = new JSONArray();
			for (Store.Ride r : store.rides.values())
				list.put(store.rideJson(r).put("UserID", r.userId).put("SocketStatus", r.status).put("Sent", r.sent));
			return ok(list);
		}
		if (tail.equals("outbox")) return ok(store.outbox);
		if (tail.equals("drop")) {
			verb(m, "POST");
			return ok("Connections dropped", Store.o("Dropped", store.socket.drop()));
		}
		if (tail.equals("reset")) {
			verb(m, "POST");
			store.reset();
			return ok("State seeded again", new JSONObject());
		}
		throw new Status(404, "Unknown path /standin/" + tail);
	}

	/** A driver photo drawn from the driver's name: a head and shoulders on a colour of its own. */
	private static byte[] photo(Store.Car car) throws IOException {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(((car.driverFirst + car.driverLast).hashCode() & 0xff) / 255f, 0.45f, 0.85f));
		g.fillRect(0, 0, 96, 96);
		g.setColor(Color.WHITE);
		g.fillOval(30, 14, 36, 36);
		g.fillOval(14, 56, 68, 60);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void verb(String method, String expected) throws Status {
		if (!method.equals(expected)) throw new Status(405, method + " is not allowed here, use " + expected);
	}

	static JSONObject ok(Object data) {
		return envelope(true, "Success", data);
	}

	static JSONObject ok(String message, Object data) {
		return envelope(true, message, data);
	}

	static JSONObject envelope(boolean ok, String message, Object data) {
		JSONObject result = Store.o("Status", String.valueOf(ok), "Message", message);
		return data == null ? Store.o("Result", result) : Store.o("Result", result, "Data", data);
	}

	/** Fields of a query string or form body, decoded. */
	private static Map<String, String> form(String raw) {
		Map<String, String> fields = new HashMap<>();
		if (raw == null || raw.isEmpty()) return fields;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	private static String abbreviate(String text) {
		return text.length() > 300 ? text.substring(0, 300) + "..." : text;
	}
}
