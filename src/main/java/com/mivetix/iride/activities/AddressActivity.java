/*
 * Address search screen: the search key geocodes the typed text, the matches fill the list, and a
 * tap hands the chosen Address to pick, which acts on the boolean extras of the launching intent.
 * AddressSearchListener both starts the lookup and receives its results, and AddressPickListener
 * turns a tapped row into a pick. showAddresses keeps the addresses list and the adapter rows in
 * the same order, so a row position is also an index into addresses.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.event.response.SetDestinationEvent;
import com.mivetix.iride.fragments.NewRideFragment;
import com.style.views.ViewStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search. The picked address becomes the pickup, or with "destination" the drop-off. With
 * "currentride" it is sent as the new destination of the ride in progress, and with "price" the
 * fare estimate follows (with the AppResources.EXTRA_CALENDAR pickup time).
 */
public class AddressActivity extends SherlockActivity {
	
	Context context;
	
	Geocoder geocoder;
	EditText queryField;
	ArrayAdapter<String> adapter;
	/**
	 * Replaced by each result list; row i of the adapter shows addresses.get(i).
	 */
	List<Address> addresses = new ArrayList<Address>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		context = this;
		geocoder = new Geocoder(context);
		
		View v = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		// The header's button only closes the screen and changes nothing.
		b.setOnClickListener(new View.OnClickListener() {public void onClick(View button) {finish();}});
		
		queryField = (EditText) findViewById(R.id.address_query);
		queryField.setOnEditorActionListener(new AddressSearchListener(this));
		
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.address_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AddressPickListener(this));
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
		ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}
	
	/**
	 * Looks the typed text up with the platform geocoder; the matches come back to showAddresses.
	 */
	void search() {
		// Asks for at most 10 matches; a new listener receives them and puts them back on the main
		// thread.
		geocoder.getFromLocationName(Dialogs.textOf(queryField), 10, new AddressSearchListener(this));
	}
	
	void showAddresses(List<Address> found) {
		// Set before the adapter is refilled, so a tap that follows always indexes the list now on
		// screen.
		addresses = found;
		adapter.clear();
		for (Address address : found) {
			adapter.add(MapUtils.formatAddress(address));
		}
	}
	
	void pick(Address address) {
		Bundle extras = getIntent().getExtras();
		// currentride is tested first and wins over destination; missing extras, or neither flag,
		// make the address the pickup.
		if (extras != null && extras.getBoolean("currentride")) {
			new MainThreadBus(AppComponent.getInstance()).post(new SetDestinationEvent(address));
		} else if (extras != null && extras.getBoolean("destination")) {
			MapUtils.destinationAddress = address;
			DestinationActivity.destinationChanged = true;
			if (extras.getBoolean("price")) {
				Intent intent = new Intent(context, FareEstimateActivity.class);
				// The pickup time is passed on unchanged under the same key for the fare estimate.
				intent.putExtra("AppResources.EXTRA_CALENDAR", extras.getSerializable("AppResources.EXTRA_CALENDAR"));
				startActivity(intent);
			}
		} else {
			NewRideFragment.setPickupAddress(address);
		}
		// Every branch ends here, including after the fare estimate is started, so the search
		// screen never stays behind.
		finish();
	}
}
