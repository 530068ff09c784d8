/*
 * Shows the details of one ride taken from the intent: status, pickup time, price, confirmation
 * number and both addresses, plus a map fragment whose RideMapReadyCallback leads to
 * CameraChangeListener, which uses this activity's ride, mapWrapper and context. An upcoming flag
 * in the extras decides whether cancel, update and request-again buttons are shown or the scroll
 * footer is. onResume makes the map clickable only when a real dropoff address exists.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.corporatetrans.omni.R;
import com.google.android.gms.maps.GoogleMap;
import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardValidator;
import com.style.views.ViewStyler;
import com.mivetix.iride.resource.FeatureFlags;
import com.mivetix.iride.fragments.MapReadyFragment;
import com.mivetix.iride.map.MapWrapper;
import com.mivetix.iride.model.Ride;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RideActivity extends SherlockFragmentActivity {

	/**
	 * Parses pickup times in the format the server sends; displayDateFormat rewrites them for the
	 * screen.
	 */
	static final DateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static final DateFormat displayDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
	
	MapWrapper mapWrapper;
	GoogleMap map;

	Ride ride;
    Context context;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ride);
		
		View v = getLayoutInflater().inflate(R.layout.back_header, null); 
		ImageButton b = (ImageButton)  v.findViewById(R.id.btn_list);
		b.setOnClickListener(new RideCloseListener(this));
		
		Bundle extras = getIntent().getExtras();
		boolean upcoming = false;
		// Without extras, upcoming stays false and ride is not set.
		if (extras != null) {
			upcoming = extras.getBoolean("AppResources.EXTRA_UPCOMING_BOOL", false);
			Serializable rideAsSerializable = extras.getSerializable("AppResources.EXTRA_RIDE");
			ride = Ride.fromSerializable(rideAsSerializable);
		}
		
	    context = this;

		RideMapReadyCallback callback = new RideMapReadyCallback(this);

		MapReadyFragment mapFragment = MapReadyFragment.newInstance(callback);
		FragmentManager manager = getSupportFragmentManager();
	    FragmentTransaction ft = manager.beginTransaction();
	    // Adds the map fragment the first time and replaces it on later creations, such as after
	    // recreation, so only one map fragment sits in the placeholder.
	    if (manager.findFragmentById(R.id.map_placeholder) == null) {
			ft.add(R.id.map_placeholder, mapFragment);
	    } else {
			// if already in there, replace it with this new one
			ft.replace(R.id.map_placeholder, mapFragment);
	    }
		ft.commit();

		TextView textStatus = (TextView)findViewById(R.id.textStatus);
		TextView textDate = (TextView)findViewById(R.id.textDate);
		TextView textPrice = (TextView)findViewById(R.id.textPrice);
		TextView textConfirmation = (TextView)findViewById(R.id.textConfirmation);
		TextView textPickupAddress = (TextView)findViewById(R.id.textPickupAddress);
		TextView textDestinationAddress = (TextView)findViewById(R.id.textDestinationAddress);
		
		Button cancelButton = (Button)findViewById(R.id.buttonCancel);
		Button rerequestButton = (Button)findViewById(R.id.buttonRerequestRide);

		// Upcoming rides hide the scroll footer and get the three action buttons; past rides hide
		// the button panel instead.
		if (upcoming) {
			LinearLayout scrollOut = (LinearLayout)(findViewById(R.id.scroll_footer));
			scrollOut .setVisibility(View.GONE);
			
			
			cancelButton.setOnClickListener(new CancelRideClickListener(this));
			setupUpdateButton();
			rerequestButton.setOnClickListener(new RequestAgainClickListener(this));
		}	
		else {
			LinearLayout buttonPanel = (LinearLayout)(findViewById(R.id.button_layout));
			buttonPanel .setVisibility(View.GONE);
			
		}
		
		String status = ride.getStatus();
		Console.wtf("Ride Activity", "Status1 = " + status);
		// With a null status the label is left as it is. With the flag on and a status of exactly
		// "Brokered" (matches needs the whole string), the reserved string is shown; any other
		// status is shown as received.
		if (status != null)
		if ((FeatureFlags.isBrokeredSwitchToReserved(this)) && status.matches("Brokered")) {
			textStatus.setText(getString(R.string.reserved));
		} else {		
			textStatus.setText(status);
		}
		String date = ride.getPickupTime();
		if (date != null) {
			// If parsing fails the exception is dropped and the raw server string is shown
			// unchanged.
			try {
				Date pickupDate = serverDateFormat.parse(date);
				date = displayDateFormat.format(pickupDate);
			} catch (Exception e) {
			}
			
			textDate.setText(date);		
		}
		
		// A null total is shown as a price of 0.0; a non-numeric total makes parseDouble throw a
		// NumberFormatException.
		String total = ride.getTotal();
		double totalValue = 0.0;
		if (total != null) {
			totalValue = Double.parseDouble(total);
		}
		
		textPrice.setText(CardValidator.formatPrice(totalValue));	

		String confirmation = ride.getAffiliateNumber();
		if (confirmation != null) {
			textConfirmation.setText(confirmation);
		}
		
		Address address = ride.getPickupAddress();		
		textPickupAddress.setText(MapUtils.formatAddress(address));
		
		address = ride.getDropoffAddress();
		// A missing dropoff is shown as "TBD".
		if (address == null) {
			textDestinationAddress.setText("TBD");
		} else {
			textDestinationAddress.setText(MapUtils.formatAddress(address));

			// the formatted address can come out as the text "null"
			if (textDestinationAddress.getText().toString().matches("null")) 
				textDestinationAddress.setText("");
		}
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
		ViewStyler.style((ViewGroup)getWindow().getDecorView());

	}
	/**
	 * The click listener receives the date label so it can reach that label later.
	 */
	public final void setupUpdateButton() {
		TextView textDate = (TextView)findViewById(R.id.textDate);
		Button button = (Button)findViewById(R.id.buttonUpdate);
		button.setOnClickListener(new OpenUpdateRideListener(this, textDate));		

	}

    @Override
    public void onResume() {
        super.onResume();
        
		// The map becomes clickable only when there is a dropoff whose first address line is not
		// "TBD" in any case, the same rule CameraChangeListener uses before requesting a route.
		Address address = ride.getDropoffAddress();
		if (address != null) {
			String dropoffAddress = address.getAddressLine(0);
			if (!dropoffAddress.equalsIgnoreCase("TBD")) {
				findViewById(R.id.map_placeholder).setOnClickListener(new OkClickListener(this));
			}
		}
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

        }
        return handled;
    }

}
