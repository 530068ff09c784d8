/*
 * Shows a fare estimate for the trip between the shared pickup and destination addresses held in
 * MapUtils. onCreate reads the optional pickup calendar, shows a progress dialog and asks RouteApi
 * for a route, handing the result to FareRouteCallback. requestFareEstimate takes a distance and
 * duration, such as a route gives, and sends them with the pickup time and both addresses to
 * TransportationJsonClient, whose answer goes to FareEstimateCallback.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.style.views.ViewStyler;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.api.RouteApi;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.Dialogs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FareEstimateActivity extends SherlockActivity {
	
	Context context;
	Calendar pickupTime;
	RelativeLayout rootLayout;
	TextView disclaimerText;
	View pricesContainer;
	
	/**
	 * Uses the pickup time when set, else the current time, in yyyy-MM-dd HH:mm:ss form, and
	 * returns the ApiRequest that TransportationJsonClient builds.
	 */
	ApiRequest requestFareEstimate(double distance, double duration) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String serverTime = pickupTime != null ? sdf.format(pickupTime.getTime()) : sdf.format(new Date());
		Address sourceAddress = MapUtils.getPickupAddress();
		Address destinationAddress = MapUtils.destinationAddress;
		return TransportationJsonClient.getFareEstimate(context, sourceAddress, destinationAddress, serverTime, distance, duration, new FareEstimateCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		// Null when the caller passed no calendar, as DestinationActivity does when its pickup
		// time is null.
		pickupTime = (Calendar) getIntent().getSerializableExtra("AppResources.EXTRA_CALENDAR");
		
		setContentView(R.layout.activity_fareestimate);
		
		// set up header
	    View backHeader = getLayoutInflater().inflate(R.layout.back_header, null);
	    ImageButton backButton = (ImageButton) backHeader.findViewById(R.id.btn_list);
	    backButton.setOnClickListener(new View.OnClickListener() {public void onClick(View button) {finish();}});
		
		rootLayout = (RelativeLayout) findViewById(R.id.fare_estimate_layout);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.gt_offwhite));
		disclaimerText = (TextView) findViewById(R.id.disclaimer);
		disclaimerText.setTextColor(getResources().getColor(R.color.gt_black));
		pricesContainer = findViewById(R.id.prices_container);
		
		Dialogs.log("fe1");
		Dialogs.showProgress(context, context.getString(R.string.please_wait), false);
		FareRouteCallback callback = new FareRouteCallback(this);
		final Address sourceAddress = MapUtils.getPickupAddress();
		final Address destinationAddress = MapUtils.destinationAddress;
		// The route result goes to FareRouteCallback, which is given this activity.
		RouteApi.calculateRoute(sourceAddress, destinationAddress, callback);

		Dialogs.setupActionBar(getSupportActionBar(), backHeader);
		ViewStyler.style((ViewGroup)getWindow().getDecorView());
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
