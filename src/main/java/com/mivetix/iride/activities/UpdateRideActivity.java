/*
 * Screen for changing a booked ride: the pickup time for every ride, plus flight time, airline,
 * flight number and terminal for airport rides. start() packs the ride into intent extras;
 * onCreate parses them into Date fields and the rideParams store and wires pickers, watchers and
 * listeners. Edits return through the store methods and onAirlineInputChanged, and updateRide
 * validates and sends one of two update requests with updateCallback.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.corporatetrans.omni.R;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.KeyValueStore;
import com.mivetix.iride.model.Ride;
import com.style.views.ViewStyler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UpdateRideActivity extends SherlockFragmentActivity {
	
	/**
	 * The first five keys serve both as intent extra names and as rideParams keys; the last two
	 * are extras only.
	 */
	static final String
		PICKUP_TIME_KEY = "pickup_time",
		FLIGHT_TIME_KEY = "flight_time",
		AIRLINE_KEY = "airline",
		FLIGHT_NUMBER_KEY = "flight_number",
		TERMINAL_KEY = "terminal",
		FROM_AIRPORT_KEY = "UpdateRideActivity.FROM_AIRPORT",
		CONFIRMATION_NUMBER_KEY = "UpdateRideActivity.CONFIRMATION_NUMBER";
	
	/**
	 * Keys copied from the extras into rideParams for airport rides.
	 */
	private static final String[] flightKeys = {PICKUP_TIME_KEY, FLIGHT_TIME_KEY, AIRLINE_KEY, FLIGHT_NUMBER_KEY, TERMINAL_KEY};
	
	String airline, confirmationNumber;
	boolean fromAirport;
	Date pickupTime, flightTime;
	TextView pickupTimeLabel, pickupDateLabel, flightTimeLabel, flightDateLabel;
	AutoCompleteTextView airlineInput;
	LayoutInflater inflater;
	AirlineSearchHolder airlineSearch;
	Context context;
	
	/**
	 * Both pickers hold this activity and are built fresh with each instance.
	 */
	TimePickerFragment timePicker = new TimePickerFragment(this);
	DatePickerFragment datePicker = new DatePickerFragment(this);
	/**
	 * Static, so all instances share it; onCreate resets it to an empty adapter.
	 */
	static AirlineDropdownAdapter airlineAdapter;
	
	/**
	 * These static SimpleDateFormat objects are not thread-safe and use the default locale and
	 * time zone; hh:mm a shows 14:05 as 02:05 PM. dateTimeFormat is the format of the extras and
	 * of values sent to the server.
	 */
	final static SimpleDateFormat
		displayTimeFormat = new SimpleDateFormat("hh:mm a"),
		dateFormat = new SimpleDateFormat("yyyy-MM-dd"),
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	KeyValueStore rideParams;
	
	ApiCallback updateCallback = new UpdateRideCallback(this);
	
	/**
	 * Static hand-off set by start() before the activity launches; a later start() replaces it.
	 */
	static RideUpdateCallback rideUpdateListener;
	public static void start(Context context, Ride ride, RideUpdateCallback listener) {
		Intent i = new Intent(context, UpdateRideActivity.class);
		i.putExtra(PICKUP_TIME_KEY, ride.getPickupTime());
		i.putExtra(CONFIRMATION_NUMBER_KEY, ride.getConfirmationNumber());
		// A ride counts as an airport ride when its airline is non-empty; getAirline() must not
		// return null here.
		if (ride.getAirline().length() != 0) {
			i.putExtra(FROM_AIRPORT_KEY, true);
			i.putExtra(FLIGHT_TIME_KEY, ride.getFlightTime());
			i.putExtra(AIRLINE_KEY, ride.getAirline());
			i.putExtra(FLIGHT_NUMBER_KEY, ride.getFlightNumber());
			i.putExtra(TERMINAL_KEY, ride.getTerminal());
		} else {
			i.putExtra(FROM_AIRPORT_KEY, false);
		}
		rideUpdateListener = listener;
		context.startActivity(i);
	}
	
	static ArrayList<String> toArrayList(String[] strings) {
		ArrayList<String> list = new ArrayList<String>(strings.length);
		for (String s : strings) {
			list.add(s);
		}
		return list;
	}
	
	/**
	 * Keeps the adapter and puts it on the airline input; null clears the suggestions.
	 */
	static void updateAirlineAdapter(UpdateRideActivity activity, AirlineDropdownAdapter adapter) {
		airlineAdapter = adapter;
		activity.airlineInput.setAdapter(adapter);
	}
	
	String formatDate(SimpleDateFormat format, Date date) {
		return format.format(date);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		
		
		//Back header shown in the ActionBar
		View v = inflater.inflate(R.layout.back_header, null);
		// The header is inflated before setContentView but attached only by setupActionBar at the
		// end of onCreate.
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		b.setOnClickListener(new UpdateRideCloseListener(this));
		
		setContentView(R.layout.activity_update_ride);
		
		context = this;
		// Each screen starts with no airline suggestions in the shared adapter.
		airlineAdapter = new AirlineDropdownAdapter(this,this,new String[0]);
		
		Button btn_update = (Button) findViewById(R.id.button_update);
		btn_update.setOnClickListener(new UpdateRideSaveListener(this));
		
		Bundle extras = getIntent().getExtras();
		// getBoolean gives false when the extra is missing, which selects the pickup-only layout.
		fromAirport = extras.getBoolean(UpdateRideActivity.FROM_AIRPORT_KEY);
		confirmationNumber = extras.getString(UpdateRideActivity.CONFIRMATION_NUMBER_KEY);
		String pickupTimeString = extras.getString(PICKUP_TIME_KEY);
		// Times must be in yyyy-MM-dd HH:mm:ss; a missing or malformed value is rethrown unchecked
		// and crashes creation.
		try {
			pickupTime = dateTimeFormat.parse(pickupTimeString);
			if (fromAirport) {
				String flightTimeString = extras.getString(FLIGHT_TIME_KEY);
				flightTime = dateTimeFormat.parse(flightTimeString);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		pickupTimeLabel = (TextView)findViewById(R.id.pickup_time_label);
		pickupTimeLabel.setText(displayTimeFormat.format(pickupTime));
		RelativeLayout timeEdit = (RelativeLayout) findViewById(R.id.edit_pickup_time_control);
		timeEdit.setOnClickListener(new OpenPickupTimeListener(this));
		
		pickupDateLabel = (TextView)findViewById(R.id.pickup_date_label);
		pickupDateLabel.setText(dateFormat.format(pickupTime));
		RelativeLayout dateEdit = (RelativeLayout) findViewById(R.id.edit_pickup_date_control);
		dateEdit.setOnClickListener(new OpenPickupDateListener(this));
		
		// Airport rides copy all five flight extras as given; other rides store only the pickup
		// time string. updateRide later reads flight number and terminal back from here.
		rideParams = new KeyValueStore();
		
		LinearLayout airportParams = (LinearLayout) findViewById(R.id.airport_content);
		
		if (fromAirport) {
			for (String key : flightKeys) rideParams.put(key, extras.getString(key));
			
			airportParams.setVisibility(View.VISIBLE);
			
			flightTimeLabel = (TextView)findViewById(R.id.flight_time_label);
			flightTimeLabel.setText(displayTimeFormat.format(flightTime));
			RelativeLayout flightTimeEdit = (RelativeLayout) findViewById(R.id.edit_flight_time_control);
			flightTimeEdit.setOnClickListener(new OpenFlightTimeListener(this));
			
			flightDateLabel = (TextView)findViewById(R.id.flight_date_label);
			flightDateLabel.setText(dateFormat.format(flightTime));
			RelativeLayout flightDateEdit = (RelativeLayout) findViewById(R.id.edit_flight_date_control);
			flightDateEdit.setOnClickListener(new OpenFlightDateListener(this));
			
			
			// A non-null airline marks a confirmed choice; onAirlineInputChanged clears it once
			// the text differs.
			airline = extras.getString(AIRLINE_KEY);
			airlineInput = (AutoCompleteTextView) findViewById(R.id.airline_input);
			// The text is set before the watcher is added, so the starting value triggers no
			// search.
			airlineInput.setText(airline);
			airlineInput.addTextChangedListener(new UpdateRideTextWatcher(this));
			airlineInput.setOnClickListener(new ShowAirlineDropdownListener(this));
			
			EditText flightNumberInput = (EditText) findViewById(R.id.flight_number_input);
			flightNumberInput.setText(extras.getString(FLIGHT_NUMBER_KEY));
			flightNumberInput.addTextChangedListener(new FlightNumberWatcher(this));
			
			EditText terminalInput = (EditText) findViewById(R.id.terminal_input);
			terminalInput.setText(extras.getString(TERMINAL_KEY));
			terminalInput.addTextChangedListener(new TerminalWatcher(this));
			
		} else {
			rideParams.put(PICKUP_TIME_KEY, pickupTimeString);
			airportParams.setVisibility(View.GONE);
		}
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
		ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}
	
	// Validates the input and sends the ride update to the server
	void updateRide() {
		// Airport rides need a confirmed airline and a non-empty flight number; failing either
		// shows a message and sends nothing.
		if (fromAirport) {
			if (airline == null) {
				Dialogs.showMessage(context, "Attention", "Need to change airline");
			} else {
				String flightNumber = (String) rideParams.get(FLIGHT_NUMBER_KEY);
				if (flightNumber.length() == 0) {
					Dialogs.showMessage(context, "Attention", "Need to fill 'Flight number' field");
				} else {
					Dialogs.showProgress(context, context.getString(R.string.please_wait));
					// Both times are formatted again from the Date fields, so picker changes are
					// sent even if the store methods were not called; rideParams is refreshed to
					// match what is sent.
					String pickupTimeString = dateTimeFormat.format(pickupTime);
					String flightTimeString = dateTimeFormat.format(flightTime);
					String terminal = (String) rideParams.get(TERMINAL_KEY);
					rideParams.put(PICKUP_TIME_KEY, pickupTimeString);
					rideParams.put(AIRLINE_KEY, airline);
					rideParams.put(FLIGHT_NUMBER_KEY, flightNumber);
					rideParams.put(TERMINAL_KEY, terminal);
					rideParams.put(FLIGHT_TIME_KEY, flightTimeString);
					TransportationJsonClient.updateFlightInfo(context, confirmationNumber, pickupTimeString, airline,
							flightNumber, flightTimeString, terminal, updateCallback);
				}
			}
		} else {
			// Pickup-only rides send only the confirmation number and the new pickup time.
			Dialogs.showProgress(context, context.getString(R.string.please_wait));
			String pickupTimeString = dateTimeFormat.format(pickupTime);
			rideParams.put(PICKUP_TIME_KEY, pickupTimeString);
			TransportationJsonClient.updatePickupTime(context, confirmationNumber, pickupTimeString, updateCallback);
		}
	}
	
	/**
	 * Call after pickupTime changes so rideParams holds it in the wire format.
	 */
	void storePickupTime() {
		String pickupTimeString = dateTimeFormat.format(pickupTime);
		rideParams.put(PICKUP_TIME_KEY, pickupTimeString);
	}
	
	/**
	 * Only for airport rides: flightTime stays null otherwise and formatting would throw.
	 */
	void storeFlightTime() {
		String flightTimeString = dateTimeFormat.format(flightTime);
		rideParams.put(FLIGHT_TIME_KEY, flightTimeString);
	}
	
	public final void onAirlineInputChanged(Editable s) {
		String text = s.toString();
		// Equal text only stores the airline again and skips the search; any difference clears the
		// choice, so "Air X" edited to "Air" sets airline to null and searches for "Air". Empty
		// text drops the search holder instead of querying.
		if (airline != null) {
			if (text.equals(airline)) {
				rideParams.put(AIRLINE_KEY, airline);
				return;
			} else {
				airline = null;
			}
		}
		if (text.length() == 0) {
			airlineSearch = null;
		} else {
			// A new holder replaces the old one, with one query for each text change.
			airlineSearch = new AirlineSearchHolder(this, text);
			new AirlineSearchRequest(airlineSearch,context).submitQuery();
		}
	}
	
}
