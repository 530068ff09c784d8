/*
 * Lets the user pick a destination on a map, review payment, promo code and estimated arrival, and
 * request a ride. onCreate reads pickup time and comments from the intent, adds a map fragment and
 * wires the buttons. onResume restores the promo and payment display and posts a layout of the map
 * area. Much of the state sits in static MapUtils fields and in the static submitting and
 * destinationChanged flags, so it outlives this activity. A ride request passes requestRide, which
 * locks out repeats and, with a pickup time, calls createReservation; that either hands off to a
 * dialog factory or sends through TransportationJsonClient.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardValidator;
import com.corporatetrans.omni.R;
import com.style.views.ViewStyler;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.resource.FeatureFlags;
import com.mivetix.iride.entity.PaymentType;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.map.MapWrapper;
import com.mivetix.iride.fragments.MapReadyFragment;
import com.mivetix.iride.model.CreditCardModel;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.yefimchuk.wrappers.TransparentWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DestinationActivity extends SherlockFragmentActivity{
	
	private LinearLayout paymentTypeLayout;
	/**
	 * Static, so the lock is shared by every instance; requestRide sets it and createReservation
	 * clears it.
	 */
	public static boolean submitting = false;
	
	/**
	 * Set when the destination changes; cleared once a reservation is sent.
	 */
	public static boolean destinationChanged = false;
	
	private MapReadyFragment mapFragment;
	com.google.android.gms.maps.GoogleMap map;
	
	/**
	 * Filled in outside onCreate, so it may still be null; refreshMap checks for that before
	 * clearing.
	 */
	MapWrapper mapWrapper;
	
	/**
	 * While false, camera moves leave the map as it is.
	 */
	boolean mapInteractive;
	
	boolean initialLoad = true;
	
	/**
	 * Pickup comments from the intent; createReservation turns null into an empty string.
	 */
	String comments;
	
	Context context;
	
	Button rideButton;
	Button clearDestinationButton;
	TextView addressText;
	
	/**
	 * Whether the estimate row has slid in; keeps showEstimatedArrival from replaying the
	 * animation.
	 */
	boolean estimateShown;
	LinearLayout promoLayout;
	LinearLayout estimateLayout;
	TextView estimateText;
	
	Animation estimateSlideInAnimation;
	Animation estimateSlideOutAnimation;
	private Animation promoSlideInAnimation;
	Animation promoSlideOutAnimation;
	
	/**
	 * Promo code for the reservation; set from PromoCodeActivity or MapUtils and cleared by the
	 * clear button.
	 */
	String promoCode;
	
	/**
	 * Raw list whose elements getSelectedOptions casts to String; any other element type throws
	 * ClassCastException there.
	 */
	ArrayList selectedIds;	
	
	ArrayList nearbyCarNumbers;
	
    // FE button
    private Button priceButton;
	// clear promocode button
	private Button clearPromoButton;
	private TextView promoCodeText;
	private LinearLayout promoButtonLayout;
	
	private TextView cardNumberText;
	private TextView expDateText;
	private ImageView cardImage;

	/**
	 * Starts as the current time; onCreate may replace it, even with null.
	 */
	Calendar pickupTime = Calendar.getInstance();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(R.layout.activity_destination);
        
	    // set up header
	    View backHeader = getLayoutInflater().inflate(R.layout.back_header, null);
	    ImageButton backButton = (ImageButton) backHeader.findViewById(R.id.btn_list);
	    backButton.setOnClickListener(new View.OnClickListener() {public void onClick(View button) {finish();}});
	    
    	context = this;
    	// Reset so a destination from an earlier screen does not carry over; only a repeated ride
    	// restores one below.
    	MapUtils.destinationAddress = null;
    	Bundle bundle = getIntent().getExtras();
		if(bundle!=null) {
			Console.wtf("Destination Activity", "cal " + String.valueOf(bundle.containsKey("AppResources.EXTRA_CALENDAR")));
			// getSerializable returns null when the key is absent, so pickupTime becomes null
			// whenever extras exist without a calendar; null then means the current time in
			// formatting and sends requestRide down the dialog-factory path.
			pickupTime = (Calendar) bundle.getSerializable("AppResources.EXTRA_CALENDAR");
			comments = bundle.getString("AppResources.EXTRA_COMMENTS");
			if(CardValidator.isNotEmpty(getIntent().getStringExtra("AppResources.EXTRA_COMMENTS"))) {
				comments = getIntent().getStringExtra("AppResources.EXTRA_COMMENTS");
			}
			// if coming back from ride request, set destination, also
			if(bundle.containsKey("ride_request")) {
				// Repeating a ride reuses its drop-off address; AppState.rideToRepeat must be set
				// whenever the ride_request key is present.
				MapUtils.destinationAddress = AppState.rideToRepeat.getDropoffAddress();
			}
		}
		
		Console.wtf("Destination Activity", "pickup comments " + comments);
    	
    	mapFragment = MapReadyFragment.newInstance(new DestinationMapReadyCallback(this));
    	
    	FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
    	// Replaces whatever fragment already sits in the placeholder rather than adding a second
    	// one on top.
    	if(fm.findFragmentById(R.id.map_placeholder)==null) {
    		ft.add(R.id.map_placeholder, mapFragment);
    	} else {
    		ft.replace(R.id.map_placeholder, mapFragment);
    	}
    	ft.commit();
    	
    	addressText = (TextView) findViewById(R.id.button_address);
    	TransparentWrapper topWrapper = (TransparentWrapper) findViewById(R.id.layout_address_wrapper);
    	topWrapper.setOnClickListener(new OpenAddressListener(this));
    	
    	paymentTypeLayout = (LinearLayout) findViewById(R.id.layout_payment_type);
    	paymentTypeLayout.setOnClickListener(new PaymentMethodsClickListener(this));
    	
		try {
			// Service type code 1 locks the payment choice; with no current service type the call
			// throws NullPointerException and the choice stays enabled.
			if(VehicleFilter.getCurrentServiceType().code == 1) {
				paymentTypeLayout.setEnabled(false);
			} else {
				paymentTypeLayout.setEnabled(true);
			}
		} catch(NullPointerException e) {
			e.printStackTrace();
			paymentTypeLayout.setEnabled(true);
		}
    	
    	// FE button
    	priceButton = (Button) findViewById(R.id.button_price);
    	priceButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// The pickup time is passed only when set; FareEstimateActivity then formats the
    			// current time instead.
    			Intent myIntent = new Intent(context, FareEstimateActivity.class);
    			Calendar calTime = pickupTime;
    			if(calTime!=null) {
    				myIntent.putExtra("AppResources.EXTRA_CALENDAR", calTime);
    			}
    			startActivity(myIntent);
    		};
    	});
    	
    	rideButton = (Button) findViewById(R.id.button_ride);
    	rideButton.setOnClickListener(new RideButtonListener(this));
        
        clearDestinationButton = (Button) findViewById(R.id.buttonClearDestination);
        // Hidden and disabled until a destination exists; setDestinationAddress(null) returns it
        // to this state.
        clearDestinationButton.setEnabled(false);
        clearDestinationButton.setVisibility(View.INVISIBLE);
        clearDestinationButton.setOnClickListener(new ClearDestinationClickListener(this));
		
		if(!FeatureFlags.isPromoCodeEnabled(this) || MapUtils.getPaymentType() == PaymentType.EXTERNAL) {
			findViewById(R.id.layout_promo_button_wrapper).setVisibility(View.GONE);
			findViewById(R.id.divider).setVisibility(View.GONE);
		} else {
			try {
				// For code 1 the promo row stays visible but gets no click listener; with no service
				// type it gets one.
				if(VehicleFilter.getCurrentServiceType()==null || VehicleFilter.getCurrentServiceType().code != 1) {
					promoButtonLayout = (LinearLayout) findViewById(R.id.layoutPromoButton);
					promoButtonLayout.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							Intent myIntent = new Intent(context, PromoCodeActivity.class);
							// Request code 42 is matched in onActivityResult, which reads the code
							// and message from the result.
							startActivityForResult(myIntent, 42);
						}
					});
				} 
				
			} catch (NullPointerException e) {
				e.printStackTrace();
				// Same listener as above, for when the service type lookup throws.
				promoButtonLayout = (LinearLayout) findViewById(R.id.layoutPromoButton);
				promoButtonLayout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent myIntent = new Intent(context, PromoCodeActivity.class);
						startActivityForResult(myIntent, 42);
					}
				});
			}
		}
        
        promoLayout = (LinearLayout) findViewById(R.id.layoutPromo);
        promoCodeText = (TextView) findViewById(R.id.textPromoCode);
        clearPromoButton = (Button) findViewById(R.id.buttonClearPromo);
        clearPromoButton.setOnClickListener(new View.OnClickListener() {public void onClick(View v) {
        	// Clears both the shared MapUtils copy and the local one, so onResume does not bring
        	// the promo back.
        	MapUtils.promoCode = null;
        	MapUtils.promoMessage = "";
        	promoCode = null;
        	promoLayout.startAnimation(promoSlideOutAnimation);
        }});
        
        cardNumberText = (TextView) findViewById(R.id.textCardNumber);
    	expDateText = (TextView) findViewById(R.id.textExpDate);
    	cardImage = (ImageView) findViewById(R.id.imageCard);
        
        estimateLayout = (LinearLayout) findViewById(R.id.layoutEstimate);
        estimateText = (TextView) findViewById(R.id.textEstimate);
        
        estimateSlideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        // The slide-in needs no follow-up, so its listener does nothing.
        estimateSlideInAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {}
		});
        
        estimateSlideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        estimateSlideOutAnimation.setAnimationListener(new HideAnimationListener(this));
        
        promoSlideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        promoSlideInAnimation.setAnimationListener(new ShowAnimationListener(this));
        
        promoSlideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        promoSlideOutAnimation.setAnimationListener(new GoneAnimationListener(this));
		
		Dialogs.setupActionBar(getSupportActionBar(), backHeader);
		ViewStyler.style((ViewGroup)getWindow().getDecorView());
    }
	
	public void onResume() {
		
		// A promo code stored in MapUtils is shown again on every resume, sliding the row in each
		// time.
		if(MapUtils.promoCode!=null) {
			promoCode = MapUtils.promoCode;
			promoCodeText.setText(MapUtils.promoMessage);
			promoLayout.startAnimation(promoSlideInAnimation);
		}
		
		super.onResume();
		try {
			// Service type id 1, or a current type with code 1, forces EXTERNAL payment and locks
			// the picker; if the id test fails and no current type exists, the
			// NullPointerException leaves it enabled.
			if((VehicleFilter.getServiceTypeId() == 1 || VehicleFilter.getCurrentServiceType().code == 1)) {
				Console.wtf("Destination Activity", "external set 1");
				MapUtils.selectPaymentType(PaymentType.EXTERNAL, "DA1");
				paymentTypeLayout.setEnabled(false);
			} else {
				paymentTypeLayout.setEnabled(true);
			}
		} catch(NullPointerException e) {
			e.printStackTrace();
			paymentTypeLayout.setEnabled(true);
		}
		
		// handling correct display of buttons
		final View topLayout = findViewById(R.id.top_controls);
		final View bottomLayout = findViewById(R.id.buttons_bottom_layout);
		final View mapLayout = findViewById(R.id.map_layout);
		findViewById(R.id.layoutPromo);
		
		// Posted to the decor view so MapLayoutRunnable runs on a later turn of the UI thread
		// instead of inside onResume.
		getWindow().getDecorView().post(new MapLayoutRunnable(this, topLayout, bottomLayout, mapLayout));
		
		PaymentType type = MapUtils.getPaymentType();
		LinearLayout creditCardLayout = (LinearLayout) findViewById(R.id.layout_credit_card);
		LinearLayout otherPaymentTypeLayout = (LinearLayout) findViewById(R.id.layout_other_payment_type);
		if(FeatureFlags.isInvoiceButtonVisible(this)) {
			Console.wtf("Destination Activity", "type id = " + String.valueOf(MapUtils.getPaymentType().getId()));
			// Payment type id 2 shows the saved card's number tail, expiry and logo;
			// MapUtils.getCreditCard must then return a card.
			if(MapUtils.getPaymentType().getId() == 2) {
				creditCardLayout.setVisibility(View.VISIBLE);
				otherPaymentTypeLayout.setVisibility(View.GONE);
				CreditCardModel card = MapUtils.getCreditCard();
				// substring(8) drops the first eight characters, so a 16-digit number shows its
				// last eight.
				cardNumberText.setText(card.getCardNumber().substring(8)); //trim
				expDateText.setText(card.getExpDate());
				int imgid = card.getCardLogoResId();
				cardImage.setImageResource(imgid);
			}
			else {
				creditCardLayout.setVisibility(View.GONE);
				otherPaymentTypeLayout.setVisibility(View.VISIBLE);
				String typeString;           
				typeString = type.getName();
				TextView text = (TextView) findViewById(R.id.text_payment_type);
				// Names containing "payment in car", in any letter case, get 13 sp text; all
				// others get 18.
				if(!typeString.toLowerCase().contains("payment in car"))
					text.setTextSize(18);
				else
					text.setTextSize(13);
				text.setText(typeString);
			}
		}
		else {
			// This local shadows the field of the same name but looks up the same view.
			LinearLayout paymentTypeLayout = (LinearLayout) findViewById(R.id.layout_payment_type);
			paymentTypeLayout.setVisibility(View.GONE);
			creditCardLayout.setVisibility(View.GONE);
			otherPaymentTypeLayout.setVisibility(View.GONE);
		}
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			
			// Result from PromoCodeActivity; the code is kept only in this activity, not copied
			// into MapUtils.
			case 42:
				if (resultCode == RESULT_OK) {
					Bundle bundle = intent.getExtras();
					if(bundle!=null) {
						promoCode = bundle.getString("AppResources.EXTRA_PROMO_CODE");
						String promoMessage = bundle.getString("AppResources.EXTRA_PROMO_MESSAGE");
						promoCodeText.setText(promoMessage);
						promoLayout.startAnimation(promoSlideInAnimation);
					} 
				}
				break;
			// An OK result for request 160 submits the reservation at once.
			case 160:
				if(resultCode == RESULT_OK) {
					createReservation();
				}
				break;
			
			default:
				super.onActivityResult(requestCode, resultCode, intent);
				break;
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
	
	/**
	 * Does nothing for seconds of zero or less. Example: pickup at 10:00 and 1200 seconds gives
	 * 10:00 plus 20 min plus 15 min, so 10:35. Calendar.getTime returns a fresh Date, so moving it
	 * leaves pickupTime unchanged. The row slides in only once, until setDestinationAddress clears
	 * estimateShown.
	 */
	void showEstimatedArrival(int seconds) {
		if(seconds > 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM d 'at' h:mm a");
			Date arrivalTime;
			if(pickupTime!=null) {
				arrivalTime = pickupTime.getTime();
			} else {
				arrivalTime = new Date();
			}
			// travel time plus a 15 minute buffer
			arrivalTime.setTime(arrivalTime.getTime() + seconds * 1000 + 900000L);
			estimateText.setText(String.format("Estimated arrival %s", sdf.format(arrivalTime)));
			if(!estimateShown) {
				estimateLayout.setVisibility(View.VISIBLE);
				estimateLayout.startAnimation(estimateSlideInAnimation);
				estimateShown = true;
			}
		}
	}
	
	/**
	 * Stores the destination and lays the map out again. A null address clears the destination: the
	 * address text, the clear button and the old markers and route go away.
	 */
	static void setDestinationAddress(DestinationActivity activity, Address address) {
		MapUtils.destinationAddress = address;
		// Set for a cleared destination as well as a new one.
		destinationChanged = true;
		if (address == null) {
			activity.addressText.setText("");
			activity.clearDestinationButton.setEnabled(false);
			activity.clearDestinationButton.setVisibility(View.INVISIBLE);
			activity.estimateShown = false;
		}
		refreshMap(activity, address == null);
	}
	
	/**
	 * Posts the map layout again, after clearing the map first when clear is set.
	 */
	static void refreshMap(DestinationActivity activity, boolean clear) {
		// When mapWrapper is still null, only the layout is posted.
		if (clear && activity.mapWrapper != null) {
			activity.mapWrapper.clear();
		}
		activity.getWindow().getDecorView().post(new MapLayoutRunnable(activity, activity.findViewById(R.id.top_controls),
				activity.findViewById(R.id.buttons_bottom_layout), activity.findViewById(R.id.map_layout)));
	}
	
	void requestRide() {
		// The static flag rejects taps while a request is under way; DestinationClearRunnable is
		// scheduled five seconds out.
		if(!submitting) {
			submitting = true;
			MapUtils.postDelayed(new DestinationClearRunnable(this), 5000L);
			Console.wtf("Destination Activity", "requestRide");
			// With no pickup time, DestinationDialogFactory takes over through
			// Dialogs.showProgress instead of calling createReservation here.
			if(pickupTime==null) {
				Console.wtf("Destination Activity", "pickup time null");
				Dialogs.log("DA6");
				Dialogs.showProgress(context, false, new DestinationDialogFactory(this));
			} else {
				Console.wtf("Destination Activity", "pickup time not null");
				createReservation();
			}
		} else {
			Console.warn("Destination Activity", "Request Ride Lockout active, cant request a ride.");
		}
	}
	
	/**
	 * Joins selectedIds with commas and no trailing comma: ids "2" and "5" give "2,5". With no ids
	 * it returns "1" when ride-now is forced, otherwise null.
	 */
	private String getSelectedOptions() {
		String selectedOptions = null;
		
		if(selectedIds!=null && selectedIds.size()>0) {
			StringBuilder sb = new StringBuilder();
			
			int size = selectedIds.size();
			for(int i=0; i<size; i++) {
				String value = (String) selectedIds.get(i);
				if(i!=size-1) {
					sb.append(value);
					sb.append(',');
				} else {
					sb.append(value);
				}
			}
			
			selectedOptions = sb.toString();
		} else if (FeatureFlags.isRideNowForced(context)){
			selectedOptions = "1";
		}
		
		return selectedOptions;
	}
	

	final void createReservation() {
		Console.wtf("Destination Activity", "createReservation");
	    // 24-hour server format: a pickup at 2:05 PM gives a time part of 14:05:00; with no pickup
	    // time the current time is used.
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String serverTime;
		if(pickupTime!=null) {
			serverTime = sdf.format(pickupTime.getTime());
		} else {
			serverTime = sdf.format(new Date());
		}
		if(comments==null || comments.isEmpty()) {
			comments = "";
		}
		
		String miscInfo = getSelectedOptions();
		
		final Address sourceAddress = MapUtils.getPickupAddress();
		final Address destinationAddress = MapUtils.destinationAddress;
		// cardId is null when no credit card is stored.
		final String cardId = MapUtils.getCreditCard() != null ? MapUtils.getCreditCard().getCardId() : null;
		ReservationResponseCallback callback = new ReservationResponseCallback(this);
		// With a destination, submission goes through ReservationDialogFactory behind a busy
		// dialog. Without one, the reservation is sent at once as type "0" and service "1".
		if(destinationAddress!=null) {
			Dialogs.showProgress(context, false, new ReservationDialogFactory(this, sourceAddress, destinationAddress, serverTime, cardId, miscInfo, callback));
		} else {
			Dialogs.log("DA5");
			Dialogs.showMessage(context, "Submitting Reservation...");
			
			final String reservationType = "0";
	        final String serviceId = "1";
			TransportationJsonClient.createReservation(context, sourceAddress, destinationAddress, serverTime, comments, serviceId, reservationType, cardId, promoCode, miscInfo, callback);
			submitting = false;
		}
		// Clears the lock set in requestRide once the request is handed off, whichever branch ran.
		submitting = false;
	}
}
