// Stand-in for the company's server (https://api.fleetapp.example), which can't be had: the
// in-memory state and rules behind the REST API (Api) and the status socket (StatusSocket).
// Every answer is computed from this state and from what the request sent. Not app code.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Seeded riders (reset() puts them back):
 * <ul>
 * <li>ann@rider.example / annpass1 - ONE account (1001 Personal): multilogin lists one account, so
 * the app logs straight in. She has one Visa card, 12 past rides (two pages of ten) and 2 upcoming
 * rides (one of them Brokered, from O'Hare with flight details).</li>
 * <li>bob@rider.example / bobpass1 - TWO accounts (2001 Acme Corp, 2002 Globex Travel): the
 * account picker shows. He has a MasterCard and an Amex, 2 past and 2 upcoming rides (the later one
 * booked without a drop-off, which shows as TBD).</li>
 * <li>cara@rider.example / carapass1 - TWO accounts of one name (2001 and 2003, both Acme Corp).</li>
 * </ul>
 * Registration codes: ACME-JOIN joins 2001 Acme Corp, GLOBEX-JOIN joins 2002 Globex Travel.
 * Without a code, registration joins the AccountID sent (created as "Personal" when unknown).
 * Accounts 1001, 2001 and new ones carry the user-defined fields (UDFs) 101 TextBox, 102 CheckBox
 * and 103 DropDown; 2002 carries none. Promo codes: SAVE10 (10% off), WELCOME5 ($5 off).
 * All state lives in memory and all methods run under the Store's lock (Api and StatusSocket
 * synchronize on it).
 */
final class Store {

	/** A refused request: its message goes to Result.Message with Status "false". */
	static final class Fail extends Exception {
		Fail(String message) {
			super(message);
		}
	}

	static final class Account {
		String id, name;
		boolean udfs;
		int[] paymentTypes;
	}

	static final class User {
		String id, first, last, email, phone, password;
		final List<String> accounts = new ArrayList<>();
		final Map<String, Card> cards = new LinkedHashMap<>();
	}

	static final class Card {
		String id, holder, number, type, exp, zip, cvc;
	}

	static final class Session {
		String id, accountId;
		User user;
	}

	static final class Car {
		String id, number, make, model, year, color, plate, driverId, driverFirst, driverLast, driverImage;
		int vehicleType;
		JSONArray services;
		double lat, lng;
		Ride ride;
	}

	static final class Ride {
		String conf, affiliate = "", status = "NEW", pickupTime, userId, accountId, operatorComment = "";
		String airline = "", flightNumber = "", flightTime = "", terminal = "", ratingComment;
		JSONObject sent, pickup, dropoff;
		int serviceType, vehicleType, paymentType;
		double total;
		Integer rating;
		Car car;
	}

	/** The order a ride moves along on the driver's side; CANCELLED ends it from any open state. */
	static final String[] FLOW = { "NEW", "CAR ASSIGN", "ENROUTE", "ONLOCATION", "LOADED", "DROPPEDOFF" };
	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private final File fleetFile;
	JSONObject fleet;
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>(); // by lower-case e-mail
	final Map<String, String> codes = new HashMap<>(); // registration code -> account id
	final Map<String, Session> sessions = new HashMap<>();
	Session lastSession;
	final List<Car> cars = new ArrayList<>();
	final Map<String, Ride> rides = new LinkedHashMap<>();
	JSONArray outbox = new JSONArray();
	private int userSeq, cardSeq, confSeq;
	StatusSocket socket;

	Store(File fleetFile) throws Exception {
		this.fleetFile = fleetFile;
		reset();
	}

	// ---------------------------------------------------------------- seed

	/** Drops all state and seeds it again from the fleet file and the riders above. */
	void reset() throws Exception {
		fleet = new JSONObject(new String(Files.readAllBytes(fleetFile.toPath()), StandardCharsets.UTF_8));
		accounts.clear();
		users.clear();
		codes.clear();
		sessions.clear();
		lastSession = null;
		cars.clear();
		rides.clear();
		outbox = new JSONArray();
		userSeq = 3000;
		cardSeq = 9000;
		confSeq = 480000;

		JSONArray fleetCars = fleet.getJSONArray("cars");
		for (int i = 0; i < fleetCars.length(); i++) {
			JSONObject c = fleetCars.getJSONObject(i);
			JSONObject d = c.getJSONObject("driver");
			Car car = new Car();
			car.id = c.getString("id");
			car.number = c.getString("number");
			car.make = c.getString("make");
			car.model = c.getString("model");
			car.year = c.getString("year");
			car.color = c.getString("color");
			car.plate = c.getString("plate");
			car.vehicleType = c.getInt("vehicleType");
			car.services = c.getJSONArray("serviceTypes");
			car.lat = c.getDouble("latitude");
			car.lng = c.getDouble("longitude");
			car.driverId = d.getString("id");
			car.driverFirst = d.getString("firstName");
			car.driverLast = d.getString("lastName");
			car.driverImage = d.getString("driverImage");
			cars.add(car);
		}

		account("1001", "Personal", true, 2, 3, 4);
		account("2001", "Acme Corp", true, 1, 2);
		account("2002", "Globex Travel", false, 1);
		account("2003", "Acme Corp", false, 1);
		codes.put("ACME-JOIN", "2001");
		codes.put("GLOBEX-JOIN", "2002");

		User ann = user("Ann", "Rider", "ann@rider.example", "3125550111", "annpass1", "1001");
		card(ann, "4111111111111111", "12/30", "60601", "123");
		User bob = user("Bob", "Commuter", "bob@rider.example", "3125550122", "bobpass1", "2001");
		bob.accounts.add("2002");
		card(bob, "5555555555554444", "08/29", "60614", "456");
		card(bob, "378282246310005", "03/31", "60611", "7890");
		user("Cara", "Twin", "cara@rider.example", "3125550133", "carapass1", "2001").accounts.add("2003");

		JSONArray places = fleet.getJSONArray("places");
		for (int i = 0; i < 12; i++)
			seedRide(ann, "1001", -(i + 1), 8, places.getJSONObject(i % places.length()),
					places.getJSONObject((i + 3) % places.length()), i % 4 == 3 ? "CANCELLED" : "DROPPEDOFF", cars.get(i % cars.size()));
		seedRide(ann, "1001", 2, 9, places.getJSONObject(1), places.getJSONObject(3), "NEW", null);
		Ride fromAirport = seedRide(ann, "1001", 5, 18, places.getJSONObject(3), places.getJSONObject(0), "NEW", null);
		fromAirport.affiliate = "AF-" + fromAirport.conf;
		fromAirport.airline = "United Airlines";
		fromAirport.flightNumber = "UA 1234";
		fromAirport.flightTime = shiftedTime(5, 17, 30);
		fromAirport.terminal = "1";
		seedRide(bob, "2001", -3, 7, places.getJSONObject(4), places.getJSONObject(5), "DROPPEDOFF", cars.get(1));
		seedRide(bob, "2002", -9, 19, places.getJSONObject(6), places.getJSONObject(2), "DROPPEDOFF", cars.get(4));
		seedRide(bob, "2001", 1, 7, places.getJSONObject(5), places.getJSONObject(4), "NEW", null);
		seedRide(bob, "2002", 3, 12, places.getJSONObject(2), null, "NEW", null);
	}

	private Account account(String id, String name, boolean udfs, int... paymentTypes) {
		Account a = new Account();
		a.id = id;
		a.name = name;
		a.udfs = udfs;
		a.paymentTypes = paymentTypes;
		accounts.put(id, a);
		return a;
	}

	private User user(String first, String last, String email, String phone, String password, String accountId) {
		User u = new User();
		u.id = String.valueOf(++userSeq);
		u.first = first;
		u.last = last;
		u.email = email;
		u.phone = phone;
		u.password = password;
		u.accounts.add(accountId);
		users.put(email.toLowerCase(Locale.US), u);
		return u;
	}

	private Card card(User u, String number, String exp, String zip, String cvc) {
		Card c = new Card();
		c.id = String.valueOf(++cardSeq);
		c.holder = u.first + " " + u.last;
		c.number = number;
		c.type = cardType(number);
		c.exp = exp;
		c.zip = zip;
		c.cvc = cvc;
		u.cards.put(c.id, c);
		return c;
	}

	private Ride seedRide(User u, String accountId, int days, int hour, JSONObject from, JSONObject to, String status, Car car)
			throws Exception {
		Ride r = new Ride();
		r.conf = String.valueOf(++confSeq);
		r.userId = u.id;
		r.accountId = accountId;
		r.pickupTime = shiftedTime(days, hour, 30);
		r.pickup = address(from);
		r.dropoff = to != null ? address(to) : null;
		r.status = status;
		r.serviceType = car != null ? car.services.getInt(0) : 2;
		r.vehicleType = car != null ? car.vehicleType : 12;
		r.paymentType = accounts.get(accountId).paymentTypes[0];
		double miles = to == null ? 0 : miles(lat(r.pickup), lng(r.pickup), lat(r.dropoff), lng(r.dropoff));
		r.total = status.equals("CANCELLED") ? 0 : price(vehicleType(r.vehicleType), miles, minutes(miles))[5];
		r.car = status.equals("CANCELLED") ? null : car;
		r.sent = new JSONObject();
		rides.put(r.conf, r);
		return r;
	}

	/** Local time "days" days from today at hour:minute, in the app's "yyyy-MM-dd HH:mm:ss". */
	private static String shiftedTime(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		return new SimpleDateFormat(TIME, Locale.US).format(c.getTime());
	}

	// ---------------------------------------------------------------- accounts, login, profile

	/** multilogin has its own top-level shape: status, success, total, Data[{AccountName,AccountID}], Result. */
	JSONObject multilogin(Map<String, String> q) {
		User u = users.get(String.valueOf(q.get("Username")).toLowerCase(Locale.US));
		boolean ok = u != null && u.password.equals(q.get("Password"));
		JSONArray list = new JSONArray();
		if (ok)
			for (String id : u.accounts)
				list.put(o("AccountName", accounts.get(id).name, "AccountID", id));
		return o("status", ok, "success", ok, "total", list.length(), "Data", list,
				"Result", o("Status", String.valueOf(ok), "Message", ok ? "OK" : "Invalid e-mail or password"));
	}

	/**
	 * login?Username=&Password=&AccountID= - the form the client layer writes (the tree does not show
	 * the login after the account pick). An AccountID that is not the user's is refused, unless the
	 * user has one account only, which is then used.
	 */
	JSONObject login(Map<String, String> q) throws Fail {
		User u = users.get(String.valueOf(q.get("Username")).toLowerCase(Locale.US));
		if (u == null || !u.password.equals(q.get("Password"))) throw new Fail("Invalid e-mail or password");
		String accountId = q.get("AccountID");
		if (!u.accounts.contains(accountId)) {
			if (u.accounts.size() != 1) throw new Fail("Please choose one of your accounts");
			accountId = u.accounts.get(0);
		}
		Session s = new Session();
		s.id = UUID.randomUUID().toString();
		s.user = u;
		s.accountId = accountId;
		sessions.put(s.id, s);
		lastSession = s;
		return o("SessionID", s.id, "UserID", u.id, "FirstName", u.first, "LastName", u.last, "Email", u.email,
				"CellPhone", u.phone, "AccountID", accountId);
	}

	/** The session named by the Session header; without the header, the last login. */
	Session session(String header) throws Fail {
		Session s = header != null ? sessions.get(header) : lastSession;
		if (s == null) throw new Fail(header != null ? "Session expired, please log in again" : "Please log in");
		return s;
	}

	JSONObject profile(Session s) {
		User u = s.user;
		return o("UserID", u.id, "FirstName", u.first, "LastName", u.last, "Email", u.email, "CellPhone", u.phone);
	}

	JSONObject updateProfile(Session s, JSONObject b) throws Fail {
		String first = need(b, "FirstName", "First name"), last = need(b, "LastName", "Last name");
		String email = need(b, "Email", "E-mail"), phone = b.optString("CellPhone", s.user.phone);
		checkEmail(email);
		User other = users.get(email.toLowerCase(Locale.US));
		if (other != null && other != s.user) throw new Fail("This e-mail address is already in use");
		users.remove(s.user.email.toLowerCase(Locale.US));
		s.user.first = first;
		s.user.last = last;
		s.user.email = email;
		s.user.phone = phone;
		users.put(email.toLowerCase(Locale.US), s.user);
		return profile(s);
	}

	/** POST profile (public): FirstName, LastName, CellPhone, Email, Password, AccountID [+ RegistrationCode]. */
	JSONObject register(JSONObject b) throws Fail {
		String first = need(b, "FirstName", "First name"), last = need(b, "LastName", "Last name");
		String phone = need(b, "CellPhone", "Phone number"), email = need(b, "Email", "E-mail");
		String password = need(b, "Password", "Password");
		checkEmail(email);
		checkPassword(password);
		if (users.containsKey(email.toLowerCase(Locale.US))) throw new Fail("An account with this e-mail address already exists");
		String accountId, code = b.optString("RegistrationCode", "").trim();
		if (!code.isEmpty()) {
			accountId = codes.get(code.toUpperCase(Locale.US));
			if (accountId == null) throw new Fail("Invalid registration code");
		} else {
			accountId = b.optString("AccountID", "");
			if (accountId.isEmpty() || accountId.equals("null")) accountId = "1001";
			if (!accounts.containsKey(accountId)) account(accountId, "Personal", true, 2, 3, 4);
		}
		User u = user(first, last, email, phone, password, accountId);
		return o("UserID", u.id, "Email", u.email, "AccountID", accountId, "AccountName", accounts.get(accountId).name);
	}

	/** Records the reset e-mail in the outbox (GET /standin/outbox shows it). */
	JSONObject recover(JSONObject b) throws Fail {
		String email = need(b, "Email", "E-mail");
		User u = users.get(email.toLowerCase(Locale.US));
		if (u == null) throw new Fail("No rider is registered with this e-mail address");
		JSONObject mail = o("To", u.email, "Subject", "Reset your password",
				"Body", "Hello " + u.first + ", follow https://api.fleetapp.example/reset?user=" + u.id + " to choose a new password.",
				"AccountID", b.optString("AccountID"));
		outbox.put(mail);
		return mail;
	}

	JSONObject changePassword(Session s, JSONObject b) throws Fail {
		String password = need(b, "Password", "Password");
		checkPassword(password);
		s.user.password = password;
		return o("UserID", s.user.id);
	}

	private static void checkEmail(String email) throws Fail {
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("E-mail address is not valid");
	}

	private static void checkPassword(String password) throws Fail {
		if (password.length() < 6) throw new Fail("Password must be at least 6 characters");
	}

	// ---------------------------------------------------------------- cards

	JSONArray cards(Session s) {
		JSONArray list = new JSONArray();
		for (Card c : s.user.cards.values()) list.put(cardJson(c));
		return list;
	}

	/** The number is never sent back: MaskCCNumber shows its last four digits only. */
	private static JSONObject cardJson(Card c) {
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < c.number.length() - 4; i++) mask.append('*');
		return o("CCID", c.id, "MaskCCNumber", mask + c.number.substring(c.number.length() - 4), "Type", c.type,
				"ExpDate", c.exp, "CCZip", c.zip, "CardHolder", c.holder);
	}

	JSONObject addCard(Session s, JSONObject b) throws Fail {
		String number = need(b, "CardNumber", "Card number").replaceAll("[ -]", "");
		if (!number.matches("[0-9]{13,19}") || !luhn(number)) throw new Fail("Card number is not valid");
		String type = cardType(number);
		if (type == null) throw new Fail("This card type is not accepted");
		Card c = new Card();
		c.number = number;
		c.type = type;
		checkCard(c, b);
		c.holder = b.optString("CardHolder", s.user.first + " " + s.user.last);
		c.id = String.valueOf(++cardSeq);
		s.user.cards.put(c.id, c);
		return cardJson(c);
	}

	JSONObject updateCard(Session s, String id, JSONObject b) throws Fail {
		Card c = s.user.cards.get(id);
		if (c == null) throw new Fail("Card not found");
		Card check = new Card();
		check.type = c.type;
		checkCard(check, b);
		c.cvc = check.cvc;
		c.exp = check.exp;
		c.zip = check.zip;
		return cardJson(c);
	}

	JSONObject deleteCard(Session s, String id) throws Fail {
		Card c = s.user.cards.remove(id);
		if (c == null) throw new Fail("Card not found");
		return cardJson(c);
	}

	/** CVC (4 digits for Amex, else 3), ExpDate "MM/yy" not before this month, ZipCode of 5 digits. */
	private static void checkCard(Card c, JSONObject b) throws Fail {
		String cvc = need(b, "CVC", "CVC"), exp = need(b, "ExpDate", "Expiration date"), zip = need(b, "ZipCode", "Zip code");
		if (!cvc.matches(c.type.equals("AE") ? "[0-9]{4}" : "[0-9]{3}")) throw new Fail("CVC is not valid");
		if (!exp.matches("(0[1-9]|1[0-2])/[0-9]{2}")) throw new Fail("Expiration date not valid");
		Calendar now = Calendar.getInstance();
		int month = Integer.parseInt(exp.substring(0, 2)), year = 2000 + Integer.parseInt(exp.substring(3));
		if (year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) throw new Fail("Expiration date not valid");
		if (!zip.matches("[0-9]{5}")) throw new Fail("Zip code is not valid");
		c.cvc = cvc;
		c.exp = exp;
		c.zip = zip;
	}

	private static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			sum += d;
		}
		return sum % 10 == 0;
	}

	/** The type codes CreditCardModel knows: VS, MC, AE, DC; null for other numbers. */
	private static String cardType(String n) {
		if (n.startsWith("4")) return "VS";
		if (n.matches("5[1-5].*|2(2[2-9]|[3-6][0-9]|7[01]|720).*")) return "MC";
		if (n.matches("3[47].*")) return "AE";
		if (n.matches("6011.*|65.*|64[4-9].*")) return "DC";
		return null;
	}

	// ---------------------------------------------------------------- config

	JSONObject config(Session s) throws Exception {
		JSONObject company = fleet.getJSONObject("company");
		Account a = accounts.get(s.accountId);
		JSONArray paymentTypes = new JSONArray();
		boolean cash = false;
		for (int id : a.paymentTypes) {
			paymentTypes.put(o("ID", String.valueOf(id), "Name", PAYMENT_NAMES[id]));
			cash |= id == 3;
		}
		JSONArray vehicleTypes = new JSONArray(), services = fleet.getJSONArray("services");
		for (int i = 0; i < services.length(); i++) {
			JSONArray vts = services.getJSONObject(i).getJSONArray("VehicleTypes");
			for (int j = 0; j < vts.length(); j++) vehicleTypes.put(vehicleTypeJson(vts.getJSONObject(j)));
		}
		JSONArray statusColors = new JSONArray();
		String[] colors = { "#2E86DE", "#8E44AD", "#F39C12", "#27AE60", "#16A085", "#7F8C8D" };
		for (int i = 0; i < FLOW.length; i++) statusColors.put(o("Status", FLOW[i], "Color", colors[i]));
		statusColors.put(o("Status", "CANCELLED", "Color", "#C0392B"));
		Card first = s.user.cards.isEmpty() ? null : s.user.cards.values().iterator().next();
		return o("UserID", s.user.id, "FirstName", s.user.first, "LastName", s.user.last, "Email", s.user.email,
				"Phone", s.user.phone, "CellPhone", s.user.phone, "AccountID", a.id, "AccountName", a.name,
				"CompanyID", company.getString("ID"), "CompanyName", company.getString("Name"),
				"CompanyEmail", company.getString("Email"), "CompanyTelephone", company.getString("Telephone"),
				"CompanyFax", company.getString("Fax"), "CompanyTermsURL", company.getString("TermsURL"),
				"DefaultServiceType", "2", "DefaultVehicleClass", "2045", "DefaultPaymentType", String.valueOf(a.paymentTypes[0]),
				"CashAccount", cash ? "1" : "0", "VoiceNotification", "0", "SMSNotification", "1", "PushNotification", "1",
				"EmailNotification", "1", "MinimumMinutes", 30, "CCID", first != null ? first.id : "",
				"VehicleTypes", vehicleTypes, "PaymentTypes", paymentTypes, "AccountUDFs", udfs(a), "CompanyUDFs", new JSONArray(),
				"StatusColors", statusColors, "WhoIsPaying", new JSONArray(), "BlackoutDates", blackoutDates());
	}

	/** Index = PaymentType id; names as the app's entity.PaymentType has them. */
	static final String[] PAYMENT_NAMES = { "", "Invoice", "CreditCard", "Cash", "Please Submit Payment in Car" };

	/** Christmas Day (used by the consumer app) and New Year's Day (not used by it), the next ones to come. */
	JSONArray blackoutDates() {
		JSONArray list = new JSONArray();
		Calendar now = Calendar.getInstance();
		int[][] days = { { Calendar.DECEMBER, 25, 1 }, { Calendar.JANUARY, 1, 0 } };
		String[] messages = { "We are closed on Christmas Day. Please choose another date.",
				"We are closed on New Year's Day. Please choose another date." };
		for (int i = 0; i < days.length; i++) {
			Calendar start = new GregorianCalendar(now.get(Calendar.YEAR), days[i][0], days[i][1]);
			if (start.getTimeInMillis() + 86400000L <= now.getTimeInMillis()) start.add(Calendar.YEAR, 1);
			long s = start.getTimeInMillis() / 1000;
			list.put(o("Start", s, "End", s + 86399, "Message", messages[i], "ConsumerApp", String.valueOf(days[i][2])));
		}
		return list;
	}

	/** The UDFs of an account: a TextBox with a regex rule, a CheckBox and a DropDown (or none). */
	static JSONArray udfs(Account a) {
		JSONArray list = new JSONArray();
		if (!a.udfs) return list;
		list.put(udf(101, "Reference code", "Your trip reference, two capital letters, a dash and four digits (AB-1234)",
				1, 1, "", "TextBox", rule(201, "ReferenceCode", "/^[A-Z]{2}-[0-9]{4}$/",
						"Two capital letters, a dash and four digits, e.g. AB-1234", new JSONArray())));
		list.put(udf(102, "Business trip", "Tick when the ride is for business", 0, 0, "0", "CheckBox",
				rule(202, "YesNo", "/^[01]$/", "Yes or no", new JSONArray())));
		JSONArray options = new JSONArray();
		String[] values = { "Meeting", "Airport", "Event", "Not listed" };
		for (int i = 0; i < values.length; i++) options.put(o("Value", values[i], "Display", 1, "Valid", i < 3 ? 1 : 0));
		list.put(udf(103, "Trip purpose", "What the ride is for", 1, 1, "Meeting", "DropDown",
				rule(203, "TripPurpose", "/^.+$/", "Choose one of the listed purposes", options)));
		return list;
	}

	private static JSONObject udf(int id, String label, String description, int requireValid, int required, String defaultValue,
			String displayType, JSONObject rule) {
		return o("ID", id, "EntityType_ID", 3, "Label", label, "Description", description, "RequireValid", requireValid,
				"Required", required, "AttributeOwner_ID", 77, "DefaultValue", defaultValue, "DisplayType", displayType,
				"AttributeRule", rule);
	}

	private static JSONObject rule(int id, String name, String regex, String description, JSONArray options) {
		return o("ID", id, "Name", name, "RegularExpression", regex, "ValidatorFunction", "", "Description", description,
				"Options", options);
	}

	/** Checks one UDF value (ID -> value, "1"/"0" for check boxes) against the field's rule; null when valid. */
	static String checkUdf(JSONObject udf, String value) throws JSONException {
		JSONObject rule = udf.getJSONObject("AttributeRule");
		String type = udf.getString("DisplayType");
		boolean required = udf.getInt("Required") == 1;
		boolean ok;
		if (type.equals("TextBox")) {
			String regex = rule.getString("RegularExpression");
			ok = value.matches(regex.substring(1, regex.length() - 1)) || (!required && value.isEmpty());
		} else if (type.equals("CheckBox")) {
			ok = value.equals("1") || (!required && value.equals("0"));
		} else {
			ok = false;
			JSONArray options = rule.getJSONArray("Options");
			for (int i = 0; i < options.length(); i++)
				ok |= options.getJSONObject(i).getString("Value").equals(value) && options.getJSONObject(i).getInt("Valid") == 1;
		}
		return ok ? null : udf.getString("Label") + ": " + rule.getString("Description");
	}

	/** v2/reservations/udfs/values: Attributes {UDF ID: value} of Account_ID (else of the session's account, s may be null). */
	JSONObject validateUdfs(Session s, JSONObject b) throws Exception {
		String accountId = b.optString("Account_ID", "");
		Account a = accounts.get(accounts.containsKey(accountId) || s == null ? accountId : s.accountId);
		if (a == null) throw new Fail("Unknown account " + accountId);
		JSONObject attributes = b.optJSONObject("Attributes");
		if (attributes == null || attributes.length() == 0) throw new Fail("No attributes sent");
		checkUdfs(a, attributes);
		return o("Account_ID", a.id, "Attributes", attributes);
	}

	private static void checkUdfs(Account a, JSONObject values) throws Exception {
		JSONArray fields = udfs(a);
		for (Iterator<String> keys = values.keys(); keys.hasNext();) {
			String key = keys.next();
			JSONObject field = null;
			for (int i = 0; i < fields.length(); i++)
				if (String.valueOf(fields.getJSONObject(i).getInt("ID")).equals(key)) field = fields.getJSONObject(i);
			if (field == null) throw new Fail("Unknown field " + key + " for account " + a.name);
			String problem = checkUdf(field, values.getString(key));
			if (problem != null) throw new Fail(problem);
		}
	}

	// ---------------------------------------------------------------- fleet: availability, nearby cars, prices

	/** Services (and their vehicle types) with at least one car within the service radius of the point. */
	JSONObject availability(Map<String, String> q) throws Exception {
		double lat = number(q.get("Latitude"), "Latitude"), lng = number(q.get("Longitude"), "Longitude");
		double radius = fleet.getDouble("serviceRadiusMiles");
		JSONArray result = new JSONArray(), services = fleet.getJSONArray("services");
		for (int i = 0; i < services.length(); i++) {
			JSONObject service = services.getJSONObject(i);
			JSONArray types = new JSONArray(), vts = service.getJSONArray("VehicleTypes");
			for (int j = 0; j < vts.length(); j++) {
				JSONObject vt = vts.getJSONObject(j);
				for (Car car : cars)
					if (car.vehicleType == vt.getInt("ID") && serves(car, service.getInt("ID"))
							&& miles(lat, lng, car.lat, car.lng) <= radius) {
						types.put(vehicleTypeJson(vt));
						break;
					}
			}
			if (types.length() > 0) result.put(o("ID", String.valueOf(service.getInt("ID")), "Type", service.getString("Type"),
					"VehicleTypes", types));
		}
		return o("Service", result);
	}

	private static JSONObject vehicleTypeJson(JSONObject vt) throws JSONException {
		return o("ID", String.valueOf(vt.getInt("ID")), "Type", vt.getString("Type"), "Description", vt.getString("Description"),
				"MaxPassenger", String.valueOf(vt.getInt("MaxPassenger")), "VehicleClass", String.valueOf(vt.getInt("VehicleClass")),
				"RideLater", vt.getInt("RideLater"));
	}

	/** Free cars within Radius miles, nearest first, at most MaxCars, of ServiceType / VehicleType when sent. */
	JSONArray nearby(Map<String, String> q) throws Exception {
		double lat = number(q.get("Latitude"), "Latitude"), lng = number(q.get("Longitude"), "Longitude");
		double radius = q.containsKey("Radius") ? number(q.get("Radius"), "Radius") : 15;
		int max = q.containsKey("MaxCars") ? (int) number(q.get("MaxCars"), "MaxCars") : 10;
		List<Car> found = new ArrayList<>();
		for (Car car : cars)
			if (car.ride == null && miles(lat, lng, car.lat, car.lng) <= radius
					&& (!q.containsKey("ServiceType") || serves(car, (int) number(q.get("ServiceType"), "ServiceType")))
					&& (!q.containsKey("VehicleType") || car.vehicleType == (int) number(q.get("VehicleType"), "VehicleType")))
				found.add(car);
		found.sort((a, b) -> Double.compare(miles(lat, lng, a.lat, a.lng), miles(lat, lng, b.lat, b.lng)));
		JSONArray list = new JSONArray();
		for (Car car : found.subList(0, Math.min(max, found.size())))
			list.put(o("CarNumber", car.number, "Latitude", car.lat, "Longitude", car.lng, "ServiceTypes", car.services,
					"VehicleType", car.vehicleType, "Distance", round(miles(lat, lng, car.lat, car.lng))));
		return list;
	}

	private static boolean serves(Car car, int service) {
		for (int i = 0; i < car.services.length(); i++)
			if (car.services.optInt(i) == service) return true;
		return false;
	}

	JSONObject vehicleType(int id) throws JSONException {
		JSONArray services = fleet.getJSONArray("services");
		for (int i = 0; i < services.length(); i++) {
			JSONArray vts = services.getJSONObject(i).getJSONArray("VehicleTypes");
			for (int j = 0; j < vts.length(); j++)
				if (vts.getJSONObject(j).getInt("ID") == id) return vts.getJSONObject(j);
		}
		return null;
	}

	private int serviceOf(int vehicleType) throws JSONException {
		JSONArray services = fleet.getJSONArray("services");
		for (int i = 0; i < services.length(); i++) {
			JSONArray vts = services.getJSONObject(i).getJSONArray("VehicleTypes");
			for (int j = 0; j < vts.length(); j++)
				if (vts.getJSONObject(j).getInt("ID") == vehicleType) return services.getJSONObject(i).getInt("ID");
		}
		return -1;
	}

	/** { base, distance, time, minimum-fare adjustment, gratuity (20%), total } in dollars. */
	static double[] price(JSONObject vt, double miles, double minutes) throws JSONException {
		double base = vt.getDouble("Base"), distance = round(miles * vt.getDouble("PerMile"));
		double time = round(minutes * vt.getDouble("PerMinute"));
		double adjust = round(Math.max(0, vt.getDouble("Minimum") - base - distance - time));
		double gratuity = round((base + distance + time + adjust) * 0.2);
		return new double[] { base, distance, time, adjust, gratuity, round(base + distance + time + adjust + gratuity) };
	}

	/** pricebreakdown: DriveMiles, DriveMinutes, VehicleType{ID}. */
	JSONObject priceBreakdown(JSONObject b) throws Exception {
		double miles = number(b.optString("DriveMiles", null), "DriveMiles"), minutes = number(b.optString("DriveMinutes", null), "DriveMinutes");
		if (miles < 0 || minutes < 0) throw new Fail("Distance and time must not be negative");
		JSONObject vtSent = b.optJSONObject("VehicleType");
		JSONObject vt = vtSent == null ? null : vehicleType((int) number(vtSent.optString("ID", null), "VehicleType"));
		if (vt == null) throw new Fail("Please choose a vehicle type");
		double[] p = price(vt, miles, minutes);
		String[] names = { "BaseRate", "DistanceCharge", "TimeCharge", "MinimumFareAdjustment", "Gratuity", "EstimatedTotal" };
		JSONArray rows = new JSONArray();
		for (int i = 0; i < names.length; i++) rows.put(o("ChargeName", names[i], "Amount", p[i], "Priority", i + 1));
		return o("VariablePricing", rows, "Disclaimer", String.format(Locale.US,
				"Estimate for %s (%.1f miles, %.0f minutes). Tolls, parking and waiting time are extra.", vt.getString("Type"), miles, minutes));
	}

	// ---------------------------------------------------------------- reservations

	/** POST reservation: keeps what was sent and answers with a new confirmation number. */
	JSONObject reserve(Session s, JSONObject b) throws Exception {
		Ride r = new Ride();
		r.sent = b;
		r.userId = s.user.id;
		r.accountId = s.user.accounts.contains(b.optString("AccountID")) ? b.optString("AccountID") : s.accountId;
		Account a = accounts.get(r.accountId);
		JSONArray stops = b.optJSONArray("StopsArray");
		for (int i = 0; stops != null && i < stops.length(); i++) {
			JSONObject stop = stops.getJSONObject(i);
			JSONObject address = stop.optJSONObject("Address");
			if (address == null) continue;
			if (stop.optInt("StopOrder") == 0) r.pickup = address(address);
			else r.dropoff = address(address);
		}
		if (r.pickup == null) throw new Fail("Please choose a pickup address");
		r.pickupTime = b.optString("PickupTime", "");
		checkPickupTime(r.pickupTime);
		JSONObject vtSent = b.optJSONObject("VehicleType");
		r.vehicleType = vtSent == null ? -1 : (int) number(vtSent.optString("ID", "-1"), "VehicleType");
		if (vehicleType(r.vehicleType) == null) throw new Fail("Please choose a vehicle type");
		r.serviceType = (int) number(b.optString("ServiceTypeID", null), "ServiceTypeID");
		if (serviceOf(r.vehicleType) != r.serviceType) throw new Fail("This vehicle type is not offered for the chosen service");
		r.paymentType = b.optInt("PaymentTypeID", -1);
		boolean accepted = false;
		for (int id : a.paymentTypes) accepted |= id == r.paymentType;
		if (!accepted) throw new Fail("This payment type is not accepted for " + a.name);
		JSONObject card = b.optJSONObject("CreditCard");
		if (r.paymentType == 2 && (card == null || !s.user.cards.containsKey(card.optString("ID")))) throw new Fail("Please choose a valid credit card");
		JSONObject promo = null;
		if (!b.optString("PromoCodeID", "").isEmpty() && (promo = promo(b.optString("PromoCodeID"))) == null) throw new Fail("Promo code is not valid");
		if (b.optJSONObject("UDFs") != null) checkUdfs(a, b.getJSONObject("UDFs"));
		JSONObject airport = b.optJSONObject("AirportInformation");
		if (airport != null) {
			r.airline = airport.optString("Airline", "");
			r.flightNumber = airport.optString("FlightNumber", "");
			r.flightTime = airport.optString("FlightTime", "");
			r.terminal = airport.optString("Terminal", "");
		}
		JSONObject comments = b.optJSONObject("OperatorComments");
		r.operatorComment = comments == null ? "" : comments.optString("Comment", "");
		double miles = b.has("DriveMiles") ? number(b.getString("DriveMiles"), "DriveMiles")
				: r.dropoff == null ? 0 : miles(lat(r.pickup), lng(r.pickup), lat(r.dropoff), lng(r.dropoff));
		double minutes = b.has("DriveMinutes") ? number(b.getString("DriveMinutes"), "DriveMinutes") : minutes(miles);
		r.total = price(vehicleType(r.vehicleType), miles, minutes)[5];
		if (promo != null)
			r.total = round(Math.max(0, promo.has("Percent") ? r.total * (1 - promo.getDouble("Percent") / 100) : r.total - promo.getDouble("Amount")));
		r.conf = String.valueOf(++confSeq);
		rides.put(r.conf, r);
		return o("ConfirmationNumber", r.conf, "confirmation_to_show", r.conf, "Status", r.status, "PickupTime", r.pickupTime,
				"Pricing", o("Total", money(r.total)));
	}

	/** Parses "yyyy-MM-dd HH:mm:ss" (local); refuses a time more than 10 minutes ago or in a used blackout. */
	private Date checkPickupTime(String time) throws Fail, JSONException {
		Date when;
		try {
			when = new SimpleDateFormat(TIME, Locale.US).parse(time);
		} catch (ParseException e) {
			throw new Fail("Pickup time is not valid");
		}
		if (when.getTime() < System.currentTimeMillis() - 10 * 60000L) throw new Fail("Pickup time is in the past");
		JSONArray blackouts = blackoutDates();
		for (int i = 0; i < blackouts.length(); i++) {
			JSONObject blackout = blackouts.getJSONObject(i);
			if (blackout.getString("ConsumerApp").equals("1") && when.getTime() / 1000 >= blackout.getLong("Start")
					&& when.getTime() / 1000 <= blackout.getLong("End"))
				throw new Fail(blackout.getString("Message"));
		}
		return when;
	}

	Ride ride(Session s, String conf) throws Fail {
		Ride r = rides.get(conf);
		if (r == null || !r.userId.equals(s.user.id)) throw new Fail("Reservation " + conf + " not found");
		return r;
	}

	/** PUT reservation/{conf}: PickupTime [, Airline, FlightNumber, FlightTime, Terminal], while no car is on its way. */
	JSONObject updateRide(Session s, String conf, JSONObject b) throws Exception {
		Ride r = ride(s, conf);
		if (!r.status.equals("NEW") && !r.status.equals("CAR ASSIGN")) throw new Fail("This ride can no longer be changed");
		String time = need(b, "PickupTime", "Pickup time");
		checkPickupTime(time);
		r.pickupTime = time;
		if (b.has("Airline")) r.airline = b.optString("Airline", "");
		if (b.has("FlightNumber")) r.flightNumber = b.optString("FlightNumber", "");
		if (b.has("FlightTime")) r.flightTime = b.optString("FlightTime", "");
		if (b.has("Terminal")) r.terminal = b.optString("Terminal", "");
		push(r, "dispatchupdatestatus");
		return rideJson(r);
	}

	/**
	 * DELETE reservation/{conf} cancels (the tree's cancelReservation is used only by the cancel
	 * flows; the client layer sends it as DELETE). A rider already in the car can't cancel.
	 */
	JSONObject cancel(Session s, String conf) throws Exception {
		Ride r = ride(s, conf);
		if (r.status.equals("LOADED") || r.status.equals("DROPPEDOFF") || r.status.equals("CANCELLED"))
			throw new Fail("This ride can no longer be cancelled");
		r.status = "CANCELLED";
		if (r.car != null) r.car.ride = null;
		push(r, "dispatchupdatestatus");
		return rideJson(r);
	}

	/** The rider's open ride that is under way or due within 30 minutes; null when none. */
	Ride activeRide(Session s) throws Exception {
		Ride found = null;
		for (Ride r : rides.values())
			if (r.userId.equals(s.user.id) && !closed(r) && (!r.status.equals("NEW") || time(r) <= System.currentTimeMillis() + 30 * 60000L)
					&& (found == null || time(r) < time(found)))
				found = r;
		return found;
	}

	/** rides/past (closed, newest first) and rides/future (open, soonest first), paged by Start and Limit. */
	JSONArray rides(Session s, boolean past, Map<String, String> q) throws Exception {
		List<Ride> list = new ArrayList<>();
		for (Ride r : rides.values())
			if (r.userId.equals(s.user.id) && closed(r) == past) list.add(r);
		list.sort((a, b) -> past ? Long.compare(time(b), time(a)) : Long.compare(time(a), time(b)));
		int start = q.containsKey("Start") ? (int) number(q.get("Start"), "Start") : 0;
		int limit = q.containsKey("Limit") ? (int) number(q.get("Limit"), "Limit") : 10;
		JSONArray page = new JSONArray();
		for (int i = Math.max(0, start); i < Math.min(list.size(), start + limit); i++) page.put(rideJson(list.get(i)));
		return page;
	}

	/** rating/{conf}: Rating 1 to 5 and Comment, for a ride that was dropped off. */
	JSONObject rate(Session s, String conf, JSONObject b) throws Exception {
		Ride r = ride(s, conf);
		if (!r.status.equals("DROPPEDOFF")) throw new Fail("Only a completed ride can be rated");
		int rating = b.optInt("Rating", 0);
		if (rating < 1 || rating > 5) throw new Fail("Rating must be from 1 to 5");
		r.rating = rating;
		r.ratingComment = b.optString("Comment", "");
		return o("ConfirmationNumber", r.conf, "Rating", rating, "Comment", r.ratingComment, "UserID", b.optString("UserID", s.user.id));
	}

	/** A promo code by its code (any case) or by its ID; null when unknown. */
	static JSONObject promo(String code) {
		JSONObject[] promos = { o("ID", "601", "Code", "SAVE10", "Description", "10% off this ride", "Percent", 10),
				o("ID", "602", "Code", "WELCOME5", "Description", "$5.00 off your ride", "Amount", 5) };
		for (JSONObject p : promos)
			if (p.optString("Code").equalsIgnoreCase(code.trim()) || p.optString("ID").equals(code.trim())) return p;
		return null;
	}

	/** setdestination/{conf}: FormattedAddress ("" = the rider's current location), Latitude, Longitude. */
	JSONObject setDestination(Session s, String conf, JSONObject b) throws Exception {
		Ride r = ride(s, conf);
		if (closed(r)) throw new Fail("This ride is closed");
		double lat = number(b.optString("Latitude", null), "Latitude"), lng = number(b.optString("Longitude", null), "Longitude");
		String text = b.optString("FormattedAddress", "");
		r.dropoff = o("FormattedAddress", text.isEmpty() ? String.format(Locale.US, "%.5f, %.5f", lat, lng) : text, "City", "", "State", "",
				"Latitude", String.valueOf(lat), "Longitude", String.valueOf(lng));
		push(r, "dispatchupdatestatus");
		return o("ConfirmationNumber", r.conf, "FormattedAddress", r.dropoff.getString("FormattedAddress"), "Latitude", lat, "Longitude", lng);
	}

	/** airline?SearchQuery=: airlines whose name or code contains the query (any case). */
	JSONArray airlines(String query) throws JSONException {
		JSONArray all = fleet.getJSONArray("airlines"), found = new JSONArray();
		String needle = query == null ? "" : query.trim().toLowerCase(Locale.US);
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (a.getString("Name").toLowerCase(Locale.US).contains(needle) || a.getString("Code").toLowerCase(Locale.US).contains(needle))
				found.put(a);
		}
		return found;
	}

	// ---------------------------------------------------------------- the driver's side (stand-in)

	/**
	 * POST /standin/advance/{conf}: moves the ride to its next status. From NEW it assigns the
	 * nearest free car of the ride's vehicle type (else of its service) with that car's driver.
	 */
	JSONObject advance(String conf) throws Exception {
		Ride r = rides.get(conf);
		if (r == null) throw new Fail("Reservation " + conf + " not found");
		if (closed(r)) throw new Fail("Ride " + conf + " is " + r.status);
		if (r.status.equals("NEW")) {
			Car best = null;
			for (int pass = 0; pass < 2 && best == null; pass++)
				for (Car car : cars)
					if (car.ride == null && (pass == 0 ? car.vehicleType == r.vehicleType : serves(car, r.serviceType))
							&& (best == null || miles(lat(r.pickup), lng(r.pickup), car.lat, car.lng) < miles(lat(r.pickup), lng(r.pickup), best.lat, best.lng)))
						best = car;
			if (best == null) throw new Fail("No free car for this ride");
			r.car = best;
			best.ride = r;
		}
		int next = 0;
		while (!FLOW[next].equals(r.status)) next++;
		r.status = FLOW[next + 1];
		if (r.status.equals("ENROUTE")) step(r.car, lat(r.pickup), lng(r.pickup), 0.3);
		if (r.status.equals("ONLOCATION")) step(r.car, lat(r.pickup), lng(r.pickup), 1);
		if (r.status.equals("DROPPEDOFF")) {
			if (r.dropoff != null && !r.dropoff.getString("Latitude").isEmpty()) step(r.car, lat(r.dropoff), lng(r.dropoff), 1);
			r.car.ride = null;
		}
		push(r, "driverupdatestatus");
		if (socket != null) socket.pushPosition(r, r.car);
		return statusJson(r);
	}

	/** Every few seconds: cars on their way move a quarter of the way on, to the pickup (ENROUTE) or the drop-off (LOADED). */
	void tick() throws Exception {
		for (Car car : cars) {
			Ride r = car.ride;
			if (r == null) continue;
			JSONObject target = r.status.equals("ENROUTE") ? r.pickup : r.status.equals("LOADED") ? r.dropoff : null;
			if (target == null || target.getString("Latitude").isEmpty()) continue;
			if (miles(car.lat, car.lng, lat(target), lng(target)) > 0.01) {
				step(car, lat(target), lng(target), 0.25);
				if (socket != null) socket.pushPosition(r, car);
			}
		}
	}

	private static void step(Car car, double lat, double lng, double part) {
		car.lat = Math.round((car.lat + (lat - car.lat) * part) * 1e6) / 1e6;
		car.lng = Math.round((car.lng + (lng - car.lng) * part) * 1e6) / 1e6;
	}

	private void push(Ride r, String command) throws Exception {
		if (socket != null) socket.pushStatus(r, command);
	}

	Car carOfDriver(String driverId) {
		for (Car car : cars)
			if (car.driverId.equals(driverId)) return car;
		return null;
	}

	// ---------------------------------------------------------------- ride JSON

	/** The socket's ride status (model.RideDetails reads it). */
	JSONObject statusJson(Ride r) throws Exception {
		JSONObject status = o("affiliate_number", r.affiliate.isEmpty() ? r.conf : r.affiliate, "confirmation_number", r.conf,
				"confirmation_to_show", r.conf, "status", r.status, "pickup_time", r.pickupTime, "total", money(r.total));
		if (r.car != null) {
			Car c = r.car;
			JSONObject vt = vehicleType(c.vehicleType);
			status.put("driver", o("id", c.driverId, "firstName", c.driverFirst, "lastName", c.driverLast, "driverImage", c.driverImage,
					"companyName", fleet.getJSONObject("company").getString("Name"),
					"car", o("id", c.id, "number", c.number, "make", c.make, "model", c.model, "year", c.year,
							"vehicleType", vt.getString("Type"), "color", c.color, "plate", c.plate)));
		}
		JSONArray stops = new JSONArray();
		stops.put(o("Address", o("address", r.pickup.getString("FormattedAddress"), "latitude", r.pickup.getString("Latitude"),
				"longitude", r.pickup.getString("Longitude"))));
		if (r.dropoff != null)
			stops.put(o("Address", o("address", r.dropoff.getString("FormattedAddress"), "latitude", r.dropoff.getString("Latitude"),
					"longitude", r.dropoff.getString("Longitude"))));
		status.put("stops", stops);
		return status;
	}

	/** A ride as rides/past, rides/future and reservation/{conf} give it (model.Ride.fromJson reads it). */
	JSONObject rideJson(Ride r) throws Exception {
		JSONArray stops = new JSONArray();
		stops.put(o("StopOrder", 0, "Address", r.pickup));
		stops.put(o("StopOrder", 1, "Address", r.dropoff != null ? r.dropoff
				: o("FormattedAddress", "TBD", "City", "", "State", "", "Latitude", "", "Longitude", "")));
		JSONObject vt = vehicleType(r.vehicleType);
		JSONObject ride = o("ConfirmationNumber", r.conf, "AffiliateConfirmationNumber", r.affiliate, "confirmation_to_show", r.conf,
				"Status", label(r), "PickupTime", r.pickupTime, "Pricing", o("Total", money(r.total)), "StopsArray", stops,
				"AirportInformation", o("Airline", r.airline, "FlightNumber", r.flightNumber, "FlightTime", r.flightTime, "Terminal", r.terminal),
				"ServiceTypeID", String.valueOf(r.serviceType), "VehicleType", o("ID", String.valueOf(r.vehicleType), "Type", vt.getString("Type")),
				"PaymentTypeID", r.paymentType, "AccountID", r.accountId, "OperatorComments", o("Comment", r.operatorComment),
				"CompanyTelephone", fleet.getJSONObject("company").getString("Telephone"));
		if (r.car != null) {
			ride.put("CarNumber", r.car.number).put("carNumber", r.car.number).put("carId", r.car.id).put("licensePlate", r.car.plate)
					.put("Latitude", r.car.lat).put("Longitude", r.car.lng).put("DriverFirstName", r.car.driverFirst)
					.put("DriverLastName", r.car.driverLast);
		} else {
			ride.put("CarNumber", "").put("licensePlate", "N/A").put("DriverFirstName", "").put("DriverLastName", "");
		}
		if (r.rating != null) ride.put("Rating", r.rating).put("RatingComment", r.ratingComment);
		return ride;
	}

	/** What the history shows; a NEW ride handed to an affiliate shows as Brokered. */
	private static String label(Ride r) {
		switch (r.status) {
		case "NEW": return r.affiliate.isEmpty() ? "New" : "Brokered";
		case "CAR ASSIGN": return "Car Assigned";
		case "ENROUTE": return "En Route";
		case "ONLOCATION": return "On Location";
		case "LOADED": return "Passenger On Board";
		case "DROPPEDOFF": return "Completed";
		default: return "Cancelled";
		}
	}

	static boolean closed(Ride r) {
		return r.status.equals("DROPPEDOFF") || r.status.equals("CANCELLED");
	}

	private static long time(Ride r) {
		try {
			return new SimpleDateFormat(TIME, Locale.US).parse(r.pickupTime).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** A stop's Address as kept: FormattedAddress, City, State, Latitude, Longitude (as text with '.'). */
	private static JSONObject address(JSONObject a) throws Exception {
		double lat = number(a.optString("Latitude", null), "Latitude"), lng = number(a.optString("Longitude", null), "Longitude");
		String text = a.optString("FormattedAddress", "");
		return o("FormattedAddress", text.isEmpty() ? String.format(Locale.US, "%.5f, %.5f", lat, lng) : text,
				"City", a.optString("City", ""), "State", a.optString("State", ""), "Latitude", String.valueOf(lat), "Longitude", String.valueOf(lng));
	}

	// ---------------------------------------------------------------- small helpers

	private static double lat(JSONObject address) {
		return Double.parseDouble(address.optString("Latitude"));
	}

	private static double lng(JSONObject address) {
		return Double.parseDouble(address.optString("Longitude"));
	}

	/** Great-circle distance in miles. */
	static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	/** Minutes to drive the miles at the fleet's average speed. */
	private double minutes(double miles) throws JSONException {
		return round(miles / fleet.getDouble("averageMph") * 60);
	}

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** A number sent as text; a decimal comma (from a "%f" in some locales) counts as a point. */
	static double number(String text, String name) throws Fail {
		try {
			return Double.parseDouble(text.trim().replace(',', '.'));
		} catch (RuntimeException e) {
			throw new Fail(name + " is missing or not a number");
		}
	}

	private static String need(JSONObject b, String key, String name) throws Fail {
		String value = b.optString(key, "").trim();
		if (value.isEmpty() || value.equals("null")) throw new Fail(name + " is required");
		return value;
	}

	/** A JSONObject from key, value pairs. */
	static JSONObject o(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) json.put((String) pairs[i], pairs[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}
}
