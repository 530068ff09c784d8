/*
 * Runs the ride-request map screen. It follows the user's location through an event bus, centres
 * the map and searches for cars near a point. It draws those cars as markers and asks for an
 * arrival estimate for the first car in the list. Ride now and ride later first pass a payment
 * check and, when user-defined fields exist, an account form, then go through a chain of activity
 * results that ends at the destination screen. Static fields such as the pending pickup address,
 * the root view, the shared map and the payment retry flag are shared with the static helpers and
 * callback classes, so they outlive one instance. onCreateView wires the views and receiver,
 * onStart restarts location, the timer and the config read, onResume applies a pending pickup
 * address, and onPause, onStop and onDestroyView release the bus, the timer and the receiver.
 */
package com.mivetix.iride.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardValidator;
import com.style.views.ViewStyler;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideInformationActivity;
import com.mivetix.iride.activities.RideNowCommentsActivity;
import com.mivetix.iride.activities.udf.AccountUDFActivity;
import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.client.BetterLocationManager;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.estimate.EstimateService;
import com.mivetix.iride.client.api.NearbyCarsApi;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.client.config.ConfigApi;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.AsyncTimer;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.bus.events.LocationUpdateEvent;
import com.mivetix.iride.map.MapFragment;
import com.mivetix.iride.model.BlackoutDateModel;
import com.mivetix.iride.model.ServiceType;
import com.mivetix.iride.model.VehicleType;
import com.mivetix.iride.entity.PaymentType;
import com.mivetix.iride.entity.VehicleFilter;
import com.mivetix.iride.resource.FeatureFlags;
import com.mivetix.iride.view.ReservationControl;
import com.yefimchuk.wrappers.TransparentWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRideFragment extends BaseFragment {
	/**
	 * Set when checkPaymentMethod starts a second card lookup. On the next failed check the
	 * no-card dialog is shown and this is cleared, so a refetch and the dialog take turns.
	 */
	public static boolean  paymentLookupRetried = false;
	/**
	 * Kept so that loadCarsNear can cancel an unfinished search before starting a new one.
	 */
	ApiRequest nearbyCarsRequest;
	/**
	 * Kept so that updateNearbyCarsView can cancel an unfinished estimate before asking again.
	 */
	ApiRequest etaRequest;

	/**
	 * Guards registerOnEventBus and unregisterFromEventBus so repeated lifecycle calls register
	 * once. It is set only after register returns without an exception.
	 */
	private boolean onEventBus = false;
	/**
	 * Static, and tested for null by onUserLocationUpdate and onStart to decide whether a camera
	 * position can be read and moved.
	 */
	public static GoogleMap sharedMap;


	TextView addressButton;
	/**
	 * True between onResume and onPause.
	 */
	boolean visible = false;
	ReservationControl reservationControl;
	/**
	 * Raw list of car JSONObjects with Latitude and Longitude. showNearbyCars replaces it and
	 * loadCarsNear clears it. When it is empty, Ride Now is refused unless the feature flag forces
	 * it.
	 */
	ArrayList nearbyCars;
	TextView nearbyCarsText;
	private AsyncTimer refreshTimer;
	boolean initializedMap;
	/**
	 * Static pending pickup address. onResume moves the camera to it once and then nulls it, and
	 * showNearbyCars redraws its marker after clearing the map.
	 */
	static Address pickupAddress;
	/**
	 * Time of the last search that was sent, used by loadCarsNear for its one-second throttle.
	 */
	private Time lastSearchTime;
	// The newest fix, stored by LocationUpdateListener whether or not it is accepted.
	Location location;

	/**
	 * Besides real camera moves, onStart and onResume call it directly to force a refresh around
	 * the current target.
	 */
	OnCameraChangeListener cameraListener = new CameraIdleListener(this);

	GoogleMap googleMap;
	
	private BetterLocationManager locationLoader;
	
	HomeActivity homeActivity;
	/**
	 * Static. scheduleMarkerRefresh posts nothing until onCreateView has stored a view here.
	 */
	static View rootView;
	private FilterReceiver carFilterReceiver;
	boolean resumed;
	static SlidingMenu slidingMenu;
	LinearLayout filterLayout;
	TextView filterText;
	Animation slideInAnimation;
	Animation slideOutAnimation;
	Context context;
	LocationTracker eventRefresher;

	/**
	 * Creates the car list before anything can read it, and joins the event bus at construction so
	 * location events are delivered before the view exists.
	 */
	public NewRideFragment() {
		Console.wtf("New Ride Fragment", "NewRideFragment() constructor");
		nearbyCars = new ArrayList(8);

		getSherlockActivity();
		registerOnEventBus();

	}

	/**
	 * Stores the address only; onResume applies it the next time the map exists.
	 */
	public static void setPickupAddress(Address address) {
		pickupAddress = address;
	}

	void updateFilterBanner(int state) {
		// state is a VehicleFilter.updateFilters result. Cases 1 and 2 show or refresh the banner,
		// and case 3 only starts the slide-out.
		switch (state) {
		case 1:
		case 2:
			// The visibility test keeps an already shown banner from sliding in again on every
			// filter change.
			if (filterLayout.getVisibility() != View.VISIBLE) {
				filterLayout.setVisibility(View.VISIBLE);
				filterLayout.startAnimation(slideInAnimation);
			}
			ServiceType serviceType = VehicleFilter.getCurrentServiceType();
			VehicleType provider = VehicleFilter.getCurrentVehicleType();
			// The template receives the vehicle type first and the service type second.
			String filterDescription = context.getString(R.string.filter_template, provider, serviceType);
			filterText.setText(filterDescription);
			break;
		case 3:
			if (filterLayout.getVisibility() == View.VISIBLE) {
				filterLayout.startAnimation(slideOutAnimation);
			}
			break;
		default:
			break;
		}
	}

	void showNearbyCars(ArrayList cars) {
		// clear() also removes the pickup marker, so it is requested again before the cars are
		// drawn.
		googleMap.clear();
		if (pickupAddress != null) {
			updatePickupMarker(pickupAddress);
		}
		// The cast is unchecked, so any entry that is not a JSONObject fails here at run time.
		for (JSONObject car : (ArrayList<JSONObject>) cars) {
			Log.wtf("New Ride Fragment", "xxx " + car.toString());
			// A car without Latitude or Longitude, or without a ServiceTypes array (optJSONArray
			// gives null and length() then throws), lands in the empty catch. It is skipped while
			// the other cars are still drawn.
			try {
				MarkerOptions markerOptions = new MarkerOptions();
				double carLat = car.getDouble("Latitude");
				double carLng = car.getDouble("Longitude");
				JSONArray serviceTypes = car.optJSONArray("ServiceTypes");
				BitmapDescriptor icon;
				// a single service type picks the icon, otherwise the selected filter does
				if (serviceTypes.length() == 1) {
					// Example: ServiceTypes [3] gives the limo icon. ServiceTypes [2, 3] falls to
					// the selected filter's code, and with no filter it gets the black car icon.
					switch (serviceTypes.getInt(0)) {
					case 0:
						icon = MapUtils.markerIcon(R.drawable.taxi);
						break;
					case 1:
						icon = MapUtils.markerIcon(R.drawable.taxi);
						break;
					case 2:
						icon = MapUtils.markerIcon(R.drawable.blackcar);
						break;
					case 3:
						icon = MapUtils.markerIcon(R.drawable.limo);
						break;
					case 4:
						icon = MapUtils.markerIcon(R.drawable.livery);
						break;
					case 5:
						icon = MapUtils.markerIcon(R.drawable.limo);
						break;
					default:
						icon = MapUtils.markerIcon(R.drawable.blackcar);
						break;
					}
				} else if (VehicleFilter.getCurrentServiceType() != null) {
					switch (VehicleFilter.getCurrentServiceType().code) {
					case 0:
						icon = MapUtils.markerIcon(R.drawable.taxi);
						break;
					case 1:
						icon = MapUtils.markerIcon(R.drawable.taxi);
						break;
					case 2:
						icon = MapUtils.markerIcon(R.drawable.blackcar);
						break;
					case 3:
						icon = MapUtils.markerIcon(R.drawable.limo);
						break;
					case 4:
						icon = MapUtils.markerIcon(R.drawable.livery);
						break;
					case 5:
						icon = MapUtils.markerIcon(R.drawable.limo);
						break;
					default:
						icon = MapUtils.markerIcon(R.drawable.blackcar);
						break;
					}
				} else {
					icon = MapUtils.markerIcon(R.drawable.blackcar);
				}
				markerOptions.position(new LatLng(carLat, carLng));
				markerOptions.icon(icon);
				googleMap.addMarker(markerOptions);
			} catch (Exception e) {
			}
		}
		// The whole list is stored even when some markers failed, so the ETA and the Ride Now
		// state see every entry.
		nearbyCars = cars;
		updateNearbyCarsView();
		scheduleMarkerRefresh();
	}

	// returns false when a credit card is required but none is on file
	static boolean checkPaymentMethod(Context context) {
		// The check runs only when no card is on file and credit card is the chosen payment type.
		// In every other case the request may go ahead.
		boolean canRequest = true;
		Console.wtf("New Ride Fragment", "zero");
		if (MapUtils.getCreditCard() == null && MapUtils.getPaymentType() == PaymentType.CREDIT_CARD) {
			Console.wtf("New Ride Fragment", "one");
			PaymentType[] paymentTypes = MapUtils.getPaymentTypes();
			// Example: types {CREDIT_CARD, CASH} give a dialog listing only the cash option's
			// name, and the choice is handled by ChoiceClickListener.
			if (paymentTypes.length > 1) {
				Console.wtf("New Ride Fragment", "two");
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				builder.setTitle(R.string.select_payment_type);
				ArrayList<String> labels = new ArrayList<String>();
				for (PaymentType paymentType : paymentTypes) {
					if (paymentType != PaymentType.CREDIT_CARD) {
						labels.add(paymentType.getName());
					}
				}
				String[] items = labels.toArray(new String[labels.size()]);
				builder.setItems(items, new ChoiceClickListener(items));
				builder.create().show();
			} else {
				// With one payment type or none, the first failure fetches the cards again through
				// NewRideCallback. The second failure shows the no-card dialog and resets the flag
				// for the next attempt.
				if (!paymentLookupRetried) {
					paymentLookupRetried = true;
					Console.wtf("New Ride Fragment", "looking up payment types again");
					TransportationJsonClient.getCreditCards(context, new NewRideCallback(context));
				} else {
					showNoCreditCardDialog(context);
					paymentLookupRetried = false;
				}
				Console.wtf("New Ride Fragment", "three");
			}
			// False whenever a dialog or lookup was started, so the caller stops and the request
			// must be resumed from there.
			canRequest = false;
		}
		return canRequest;
	}

	/**
	 * Runs when the payment lookup has ended. The payment check runs again, and once it passes the
	 * request the user started goes on: the UDF form first when there are user-defined fields, then
	 * ride now (requestType 1) or ride later.
	 */
	static void continueRideRequest(Context context) {
		// Nothing happens when no fragment is recorded in AppState or the payment check fails
		// again.
		NewRideFragment fragment = AppState.newRideFragment;
		if (checkPaymentMethod(context) && fragment != null) {
			if (Dialogs.getUserDefinedFields() != null && Dialogs.getUserDefinedFields().length > 0) {
				// The form's expected result, 123 for ride now or 150 for ride later, comes back
				// as the result code of request 100 in onActivityResult.
				fragment.openAccountDetails(MapUtils.requestType == 1 ? 123 : 150);
			} else if (MapUtils.requestType == 1) {
				fragment.requestRideNow();
			} else {
				fragment.startRideInformation();
			}
		}
	}

	/**
	 * For ride now (123), an active ride or a pending job blocks the request with a dialog.
	 * Otherwise the active job is loaded first and AccountUdfDialogHandler carries on. Ride later
	 * opens the form directly under request code 100.
	 */
	void openAccountDetails(int expectedResult) {
		if (expectedResult == 123 && (MapUtils.getActiveRide() != null
				|| CardValidator.isNotEmpty(AppState.pendingJobId))) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setCancelable(true);
			dialog.setTitle(R.string.active_ride);
			dialog.setMessage(R.string.can_not_request_a_ride);
			dialog.setInverseBackgroundForced(true);
			dialog.setNegativeButton(R.string.ok, new ConfirmRideDialogListener(this));
			dialog.create().show();
		} else if (expectedResult == 123) {
			ActiveJobManager.loadActiveJob(context, new AccountUdfDialogHandler(this, expectedResult));
		} else {
			Intent intent = new Intent(context, AccountUDFActivity.class);
			intent.putExtra("AccountUDFActivity.EXPECTED_RESULT", expectedResult);
			startActivityForResult(intent, 100);
		}
	}

	void refreshAvailability() {
		// Checks availability at fixed coordinates, then posts LocationRunnable 3 seconds later.
		TransportationJsonClient.checkAvailability(context, "NRF1645",
				new LatLng(40.75974643306727, -73.97369384765625), new AvailabilityRefreshCallback(this));
		MapUtils.postDelayed(new LocationRunnable(this), 3000);
	}

	 /**
	  * The positive button goes to adding a card through CreditCardDialogListener, and the
	  * negative one only dismisses.
	  */
	 static void showNoCreditCardDialog(final Context context) {
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setCancelable(true);
		 builder.setTitle(R.string.no_credit_card);
		 builder.setMessage(R.string.can_not_request_a_ride_without_a_credit_card);
		 builder.setInverseBackgroundForced(true);
		 builder.setPositiveButton(R.string.add_credit_card, new CreditCardDialogListener(context));
		 builder.setNegativeButton(R.string.ok, new DismissDialogListener());
		 builder.create().show();
	 }

	/**
	 * A null address does nothing. Otherwise it uses HomeActivity.instance as the context and
	 * gives the position to PickupMarkerCallback once availability is checked.
	 */
	public static void updatePickupMarker(Address address) {
		if (address != null) {
			Console.wtf("New Ride Fragment", "updatePickupMarker to " + address.toString());

			com.google.android.gms.maps.model.LatLng pickupLatLng = new com.google.android.gms.maps.model.LatLng(address.getLatitude(), address.getLongitude());
			TransportationJsonClient.checkAvailability(HomeActivity.instance, "NRF upm1", pickupLatLng, new PickupMarkerCallback(pickupLatLng));
		}

	}

	
	static void scheduleMarkerRefresh() {
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, such as the main thread.
		Handler handler = new Handler();
		// Before onCreateView has run, no refresh is posted. After it, ReservationControlRunnable
		// runs 5 seconds later.
		if (rootView != null) {
			Runnable runnable = new ReservationControlRunnable();
			handler.postDelayed(runnable, 5000);
		}

		
	}

	public static double distanceInMiles(LatLng a, LatLng b) {
		// Meters go to kilometres and then to miles. Example: 1609.344 m gives 1.609344 km, which
		// times 0.621371… is 1.0 mile.
		double dist_meters = Dialogs.distanceBetween(a, b);
		double dist_km = dist_meters / 1000;
		double dist_miles = dist_km * 0.621371192237334; // 1.609344
		return dist_miles;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Intent destinationIntent;
		String comments;

		
		// Request 100 is the account form, whose result code 123 or 150 picks ride now or ride
		// later. Request 123 is ride information, whose calendar and comments go on to the
		// destination screen. Request 150 is the destination screen. 1701 and 1702 repeat a stored
		// ride as now or later.
		switch (requestCode) {
	
		case 94:

			// Comments-screen result: the pickup time is now, and isSignedIn is cleared, which the
			// request-160 test below reads.
			if (resultCode == Activity.RESULT_OK) {
				Calendar pickupDate;
				
				pickupDate = Calendar.getInstance();
				pickupDate.setTime(new Date(System.currentTimeMillis()));
				
				comments = data.getStringExtra("AppResources.EXTRA_COMMENTS");
				Console.wtf("NewRideFragment", "onActivityResult comments: " + comments);
				
				destinationIntent = new Intent(context, DestinationActivity.class);
				destinationIntent.putExtra("AppResources.EXTRA_CALENDAR", pickupDate);
				destinationIntent.putExtra("AppResources.EXTRA_COMMENTS", comments);
				AppState.isSignedIn = false;
			}
			break;
		case 100:
			switch (resultCode) {
			case 123:
				requestRideNow();
				break;

			case 150:
				
				startRideInformation();
				break;
			}
			break;

		// The ride information screen's chosen time and comments are handed to DestinationActivity
		// under request 150.
		case 123:
			if (resultCode == Activity.RESULT_OK) {
				Calendar pickupCalendar = 
						(Calendar) data
								.getSerializableExtra("AppResources.EXTRA_CALENDAR");

				comments = data
						.getStringExtra("AppResources.EXTRA_COMMENTS");

				
				destinationIntent = new Intent(context,
						DestinationActivity.class);

				destinationIntent.putExtra("AppResources.EXTRA_CALENDAR",
						pickupCalendar);
				destinationIntent.putExtra("AppResources.EXTRA_COMMENTS",
						comments);

				startActivityForResult(destinationIntent,
						150);
			}
			break;

		case 150:

			switch (resultCode) {
			case 5:
				// A delay of 0 still posts, so the runnable runs after this result callback
				// returns.
				MapUtils.postDelayed(new MapReadyRunnable(this), 0);
				break;

			case 10:
				MapUtils.postDelayed(new ShowFragmentRunnable(this), 0);
				break;
			}

			break;
		case 1701:
			// The stored ride's pickup address becomes the current pickup, then Ride Now runs its
			// usual guards.
			MapUtils.setPickupAddress(AppState.rideToRepeat.getPickupAddress(), "nrf5");
			requestRideNow();
			break;
		case 1702:
			MapUtils.setPickupAddress(AppState.rideToRepeat.getPickupAddress(), "nrf4");
			// Kept for onResume too, which puts the map back on it after the map finds the user.
			setPickupAddress(AppState.rideToRepeat.getPickupAddress());
			startRideInformation();
			break;
		default:
			break;

		}

		// Activity.RESULT_OK is -1, so the form's 123 and 150 and the destination's 5 and 10 never
		// reach this block. Example: an OK result for 94 or 1702 comes here and opens the
		// destination screen with the current time.
		if (resultCode == Activity.RESULT_OK) {

			// Request 123 is left out because its result was already forwarded in the switch.
			if (requestCode != 123) {
				// Only request 160 while signed in goes to the comments screen. requestRideNow
				// sets isSignedIn to true.
				if (AppState.isSignedIn && requestCode == 160) {

					Intent intent = new Intent(context,
							RideNowCommentsActivity.class);

					intent.putExtra("skipToComments", true);
					startActivityForResult(intent, 94);
				} else {

					Calendar pickupCalendar;

					comments = "";

					pickupCalendar = Calendar.getInstance();

					// Missing or empty comments leave the empty string, so the destination screen
					// gets a non-null value.
					if (CardValidator.isNotEmpty(data.getStringExtra("AppResources.EXTRA_COMMENTS"))) {
						comments = data
								.getStringExtra("AppResources.EXTRA_COMMENTS");
					}

					destinationIntent = new Intent(context,
							DestinationActivity.class);
					destinationIntent.putExtra("AppResources.EXTRA_CALENDAR",
							pickupCalendar);
					destinationIntent.putExtra("AppResources.EXTRA_COMMENTS",
							comments);

					startActivityForResult(destinationIntent,
							150);
				}
			}
			
		}

	}


	/**
	 * The fragment reports readiness through NewRideMapReadyCallback.
	 */
	private MapFragment createMapFragment() {
		MapFragment mapFragment = MapReadyFragment.newInstance(new NewRideMapReadyCallback(this));
		return mapFragment;

	}

	@Subscribe
	public final void onUserLocationUpdate(LocationUpdateEvent event) {
		
		// Runs at most once: both branches break. Without a map the fix stays in
		// AppState.lastLocation only.
		while (event.getLatLng() != null) {
			Console.verboseLog("New Ride Fragment", "userLocationUpdate loc = " + event.getLatLng().toString());
			AppState.lastLocation = event.getLocation();			

			if (sharedMap==null) {

				createMapFragment();
				
				Console.wtf("New Ride Fragment", "no map yet for the location update");
				break;
			} else {
				com.google.android.gms.maps.model.LatLng coord = sharedMap
						.getCameraPosition().target;

				// camera still near 0, 0 or at one of the default start-up positions
				if ((coord.latitude < .1 && coord.latitude > -.1 && coord.longitude < .1 && coord.longitude > -.1)
				||	(coord.longitude ==-73.97369384765625 && coord.latitude == 40.75974643306727)
				||	(coord.longitude ==-73.97369384765625 && coord.latitude == 40.759741099986385)
				||  (coord.longitude ==-18.53329986333847 && coord.latitude == 65.96670281088812)
					) {
					
					sharedMap.moveCamera(CameraUpdateFactory.newLatLngZoom(event.getLatLng(), 15));

					loadCarsNear(getActivity(), event.getLatLng());

				} else {

					distanceInMiles(coord, event.getLatLng());
				}
				break;
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent; the container is not used.
		View view = inflater.inflate(R.layout.fragment_home,null);
		
		// The person image is hidden when choosing a position by scrolling the map is not allowed.
		if (!FeatureFlags.isMapScrollingSelectionAllowed(getActivity())) {
			view.findViewById(R.id.personImage).setVisibility(View.GONE);
		} 

		rootView = view;

		homeActivity = (HomeActivity) getActivity();
		slidingMenu = homeActivity.getSlidingMenu();
		context = homeActivity;

		// Safe to repeat after the constructor's call, because onEventBus blocks a second
		// registration.
		registerOnEventBus();
		

		// The previous location manager's bus registration is dropped before a new manager is
		// created.
		BetterLocationManager.unregisterBus();
		new BetterLocationManager(context, true);

		
		filterLayout = (LinearLayout)view.findViewById(R.id.layout_filter);
		filterText = (TextView)view.findViewById(R.id.text_filter);
		
		slideInAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_in_left);
        // The show and hide listeners get this fragment, so they can change the banner when an
        // animation starts or ends.
        slideInAnimation.setAnimationListener(new ShowAnimationListener(this));    

        slideOutAnimation = AnimationUtils.loadAnimation(context,
                R.anim.slide_out_right);
        slideOutAnimation.setAnimationListener(new HideAnimationListener(this));
        
		
		final View header   = inflater.inflate(R.layout.main_header, null);
		ImageButton btnExtra = (ImageButton) header.findViewById(R.id.buttonExtra);
		// matches is a whole-string regex match, so this hides the extra button for exactly that
		// account id.
		if(getResources().getString(R.string.account_id).matches("8973")){
			btnExtra.setVisibility(View.INVISIBLE);
		}
		
		LinearLayout layout = (LinearLayout)header.findViewById(R.id.layoutButton);
		
		ImageButton btnCars = (ImageButton) header.findViewById(R.id.btn_list);
		btnCars.setOnClickListener(new ShowFiltersClickListener(this));
		

		
		// onDestroyView restores fullscreen touch and left-only mode when this screen goes away.
		slidingMenu.setTouchModeAbove(2);
		slidingMenu.setMode(2);
		slidingMenu.setSecondaryMenu(R.layout.car_filter_frame );
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);

		MapFragment mapFragment = createMapFragment();

		CarFilterFragment carFilterFragment = new CarFilterFragment();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		// The new fragment is added to an empty container or replaces the one already there, so
		// each container holds a single map fragment and a single filter fragment.
		if (fragmentManager.findFragmentById(R.id.map_placeholder) == null) {
			fragmentTransaction.add(R.id.map_placeholder, mapFragment);
		} else {
			fragmentTransaction.replace(R.id.map_placeholder, mapFragment);
		}
		if (fragmentManager.findFragmentById(R.id.car_filter_frame) == null) {
			fragmentTransaction.add(R.id.car_filter_frame, carFilterFragment);
		} else {
			fragmentTransaction.replace(R.id.car_filter_frame, carFilterFragment);
		}
		fragmentTransaction.commit();
		
		
		btnExtra.setImageResource(R.drawable.filter);
		btnExtra.setOnClickListener(new LoadFiltersClickListener(this,carFilterFragment));

		// Grants a long-press action on the extra button for listed device ids or matching
		// e-mails. Any exception is only printed, and the view is still built.
		try {
			boolean responsibleDeveloper = false;
			LoginPrefs loginPrefs = new LoginPrefs(context);

			String email = loginPrefs.getEmail();
			String displayEmail = "";
			if (CardValidator.isNotEmpty(email)) {
				displayEmail = email;
			}


			// developer devices and developer accounts get the long-press action
			Context appContext = IRideApplication.getAppContext();
			// When the application context is null, the second test below uses the fragment's
			// context instead.
			if (appContext != null) {
				responsibleDeveloper = 
						(CardValidator.getDeviceId(appContext).matches(appContext.getString(R.string.DEVELOPER_JUSTIN_NEXUS_5_PHONE_ID)) 
						|| CardValidator.getDeviceId(appContext).matches(appContext.getString(R.string.DEVELOPER_JUSTIN_LENOVO_TABLET_ID))
						|| CardValidator.getDeviceId(appContext).matches(appContext.getString(R.string.DEVELOPER_JUSTIN_LG_PHONE_ID))						
						|| CardValidator.getDeviceId(appContext).matches(appContext.getString(R.string.DEVELOPER_GENY))
						|| CardValidator.getDeviceId(appContext).matches(appContext.getString(R.string.DEVELOPER_NATE_LG_PHONE_ID))								
						);
			}

			if (!responsibleDeveloper) {
				// The fallback also accepts a signed-in e-mail containing the given domain.
				responsibleDeveloper =
						(context != null
						&& (CardValidator.getDeviceId(context).matches(context.getString(R.string.DEVELOPER_JUSTIN_NEXUS_5_PHONE_ID))
						|| CardValidator.getDeviceId(context).matches(context.getString(R.string.DEVELOPER_JUSTIN_LENOVO_TABLET_ID))
						|| CardValidator.getDeviceId(context).matches(context.getString(R.string.DEVELOPER_GENY))
						|| CardValidator.getDeviceId(context).matches(context.getString(R.string.DEVELOPER_JUSTIN_LG_PHONE_ID))))
						|| (displayEmail.contains("fleet.example"));
			}
			if (responsibleDeveloper) {
				btnExtra.setOnLongClickListener(new MapLongClickListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addressButton = (TextView) view.findViewById(R.id.button_address);

		// The wrapper, not the text view, takes the click and long press for the pickup address.
		TransparentWrapper addressButtonWrapper = (TransparentWrapper) view
				.findViewById(R.id.layout_address_wrapper);
		addressButtonWrapper
				.setOnClickListener(new PickupAddressClickListener(this));
		addressButtonWrapper.setOnLongClickListener(new EllipsizedTextLongClickListener(
						this));

		reservationControl = (ReservationControl) view
				.findViewById(R.id.reservation_control);

		reservationControl
				.setRideLaterClickListener(new RideLaterClickListener(this));

		reservationControl.setRideNowClickListener(new RideNowClickListener(this));
		
	
		// rootView is set by now, so the delayed refresh is actually posted.
		scheduleMarkerRefresh();
		
		nearbyCarsText = (TextView) view.findViewById(R.id.textNearbyCars);

		ImageButton btnLocation = (ImageButton) view.findViewById(R.id.buttonLocation);
		btnLocation.setOnClickListener(new LocationButtonClickListener(this));

		Dialogs.setupActionBar(homeActivity.getSupportActionBar(), header);

		ViewStyler.style((ViewGroup) view);

		layout.setVisibility(View.VISIBLE);
		
		// Errors from unregistering are ignored so the registration below still runs.
		carFilterReceiver = new FilterReceiver(this);
        try {
        	context.unregisterReceiver(carFilterReceiver);
        } catch (IllegalArgumentException ex) {
            //fail silently
        } catch (Exception e) {
        	
        }

        // Listens for the car filter broadcast until onDestroyView unregisters it.
        IntentFilter intentFilter = new IntentFilter("NewRideFragment.CAR_FILTER_CHANGED");
        context.registerReceiver(carFilterReceiver, intentFilter);

        
		// RideLocationRunnable runs 3 seconds after the view is built.
		MapUtils.postDelayed(new RideLocationRunnable(this), 3000);
		
		return view;

	}

	@Override
	public void onDestroyView() {
		
		// Restores the sliding menu that onCreateView set to two-sided for the filter panel.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setMode(SlidingMenu.LEFT);
		
		if (carFilterReceiver != null) {
			try {
				context.unregisterReceiver(carFilterReceiver);
			} catch (Exception e){
				//Failing silently
			}
		}
		unregisterFromEventBus();
		super.onDestroyView();
	}


	@Override
	public void onStart() {
		super.onStart();
		Console.wtf("New Ride Fragment", "onStart");
		Time now = new Time();
		

		registerOnEventBus();

		if (eventRefresher !=null){
			eventRefresher.resumeTracking();
		}
		MapUtils.prepare(context);


		now.setToNow();
		// Config is read again only after more than 60 seconds. Example: 45 s after the last read
		// gives 45000 ms and is skipped, while 61 s gives 61000 ms and reads.
		if (AppState.lastUpdateTime == null || now.toMillis(false) - AppState.lastUpdateTime.toMillis(false) > 60000) {
			AppState.lastUpdateTime = new Time();
			AppState.lastUpdateTime.setToNow();

			ConfigApi.readConfig(context, new NoOpConfigCallback(this));
		}

		Console.wtf("New Ride Fragment", 
				"todefaultLocation from 1325");
		if (googleMap != null) {
			CameraPosition cameraPosition = googleMap
					.getCameraPosition();
			// The target is saved before the move so the code can tell whether the camera changed.
			LatLng target = cameraPosition.target;
			// default location
			MapUtils.moveCamera(googleMap, 40.759741, -73.973694, 0, 15);

			// A camera already at the default sends no change, so the listener is called here.
			cameraPosition = googleMap.getCameraPosition();
			if (target.equals(cameraPosition.target)) {
				cameraListener.onCameraChange(cameraPosition);
			}
		}

		// The location manager is recreated on each start after the old bus registration is
		// dropped.
		BetterLocationManager.unregisterBus();
		locationLoader = new BetterLocationManager(getActivity(), true);

		try {
			if (sharedMap != null) {
				Console.wtf("New Ride Fragment", "1293 moving map to "
							+ sharedMap.getCameraPosition().target
									.toString());
					// Moving to the user waits 500 ms.
					MapUtils.postDelayed(new MoveMapToUserRunnable(this), 500);
			} else {
				Console.wtf("New Ride Fragment", "mGoogle map null 1303");
				
				if (sharedMap == null) {
					Console.wtf("New Ride Fragment", "msGoogle map null 1305");
				} else {
					Console.wtf("New Ride Fragment", "msGoogle map not null 1307");
				}
				
			}
		} catch (NullPointerException e) {
			e.printStackTrace();

		}

		// The period comes from a string resource parsed as an int, and a non-numeric value throws
		// NumberFormatException. onStop stops this timer.
		refreshTimer = new AsyncTimer();
		refreshTimer.schedule(new MoveMapToRideRunnable(this),Integer
						.parseInt(getResources()
								.getString(
										R.string.auto_refresh_nearby_cars_duration_milliseconds)));

		// ProgressFixRunnable runs 5 seconds after start.
		MapUtils.postDelayed(new ProgressFixRunnable(this), 5000);

	}

	@Override
	public void onStop() {
		super.onStop();
		Console.wtf("New Ride Fragment", "onStop");
		unregisterFromEventBus();

		if (eventRefresher !=null){
			eventRefresher.stopTracking();
		}

		BetterLocationManager.unregisterBusOnStop();

		if (refreshTimer != null) {
			refreshTimer.stop();
			// Nulled so that the next onStart makes a fresh timer and a second stop does nothing.
			refreshTimer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks a search as pending. onResume clears it when there is no pickup address to apply.
		AppState.isSearching = true;
		visible = false;
		unregisterFromEventBus();
	}

	@Override
	public void onResume() {
		super.onResume();
		visible = true;
		
		MenuFragment.highlight(R.id.menu_link_ride_now);

		registerOnEventBus();
		
		// Without a map, the pending address stays stored for a later resume.
		if (googleMap != null) {
			if (pickupAddress != null) {

				MapUtils.setPickupAddress(pickupAddress, "nrf6");

				GoogleMap googleMap = this.googleMap;

				MapUtils.moveCamera(googleMap, pickupAddress.getLatitude(),
						pickupAddress.getLongitude(), 0, 15);
				String addressString = MapUtils
						.formatAddress(pickupAddress);
				addressButton.setText(addressString);

				// Cleared so the address is applied once. The direct listener call then loads cars
				// around it.
				pickupAddress = null;
				

				// refresh cars around pickup address
				CameraPosition cameraPosition = googleMap.getCameraPosition();
				cameraListener.onCameraChange(cameraPosition);

			} else if (AppState.isSearching) {
				AppState.isSearching = false;
			}
		}
	}

    private void registerOnEventBus() {
    	Console.wtf("New Ride Fragment", "add to event bus");
    	if (!onEventBus) {
    		Console.wtf("New Ride Fragment", "add to event not on bus");
    		// A new MainThreadBus wrapper is built over AppComponent's instance on each call. If
    		// register throws, the flag stays false and a later call tries again.
    		MainThreadBus bus = new MainThreadBus(AppComponent.getInstance());

        	try {
    			bus.register(this);
    			onEventBus = true;
        	} catch (Exception e) {
        	}
    	}
	} 

	private void unregisterFromEventBus() {
		Console.wtf("New Ride Fragment", "removeFromEventBus");
		if (onEventBus) {
			Console.wtf("New Ride Fragment", "removeFromEventBus is on bus");
			// If unregister throws, the flag stays true, so a later call retries.
			MainThreadBus bus = new MainThreadBus(AppComponent.getInstance());

			try {
				bus.unregister(this);     				
				onEventBus = false;
        	} catch (Exception e) {
        	}
		}
	}	

	/**
	 * Uses request 123, which onActivityResult forwards to the destination screen.
	 */
	final void startRideInformation() {
		startActivityForResult(new Intent(context, RideInformationActivity.class), 123);
	
	}
	
	
	final void requestRideNow() {

		Console.wtf("New Ride Fragment", "requestRideNow() 1380");

		Calendar pickupDate;

		// FeatureFlags.isRideNowForced lets Ride Now go ahead even with no cars listed.
		if (nearbyCars.isEmpty()
				&& !FeatureFlags.isRideNowForced(context)) {
			// No cars are showing. Show an error message instead of going to
			// the confirm now screen.

			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setCancelable(true);
			dialog.setTitle(R.string.no_nearby_cars);
			dialog.setMessage(R.string.no_cars_near_pickup_location);
			dialog.setInverseBackgroundForced(true);
			dialog.setNegativeButton(R.string.ok,
					new NoOpDismissListener(this));
			dialog.create().show();

			return;
		}

		// The same active-ride or pending-job block as openAccountDetails uses for request 123.
		if ((MapUtils.getActiveRide() != null)
				|| (CardValidator
						.isNotEmpty(AppState.pendingJobId))) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setCancelable(true);
			dialog.setTitle(R.string.active_ride);
			dialog.setMessage(R.string.can_not_request_a_ride);
			dialog.setInverseBackgroundForced(true);
			dialog.setNegativeButton(R.string.ok,
					new ConfirmRideDialogListener(this));
			dialog.create().show();
			return;
		}

		Intent intent;

		
		pickupDate = Calendar.getInstance();
		pickupDate.setTime(new Date(System.currentTimeMillis()));

		// The request-160 branch of onActivityResult tests this flag.
		AppState.isSignedIn = true;

		intent = new Intent(context,
				RideInformationActivity.class);

		Dialogs.log("nrf detectair");

		// Airport detection runs behind a progress dialog and receives the pickup time of now.
		Dialogs.showProgress(context, false, new AirportDetectionFactory(this, pickupDate));
	}

	final void updateNearbyCarsView() {

		// Reads the pickup from MapUtils, not the static field, which onResume may already have
		// cleared.
		Address pickupAddress = MapUtils.getPickupAddress();
		if (nearbyCars.size() > 0 && pickupAddress != null) {

			double carLat = 0;
			double carLng = 0;
			JSONObject nearCar = (JSONObject) nearbyCars.get(0);
			
			try {
				// only the nearest car is used for the ETA
				carLat = nearCar.getDouble("Latitude");
				carLng = nearCar.getDouble("Longitude");

				com.google.android.gms.maps.model.LatLng carPos = new com.google.android.gms.maps.model.LatLng(
						carLat, carLng);
				
				com.google.android.gms.maps.model.LatLng mapPos = googleMap
						.getCameraPosition().target;

				if (etaRequest != null) {
					etaRequest.cancel();
				}

				nearbyCarsText
						.setText(R.string.calculation_the_time_of_arrival);
				
				Console.wtf("New Ride Fragment", "calc eta 1");
				// The estimate is from the first car to the camera target, not to the pickup
				// address. EtaListener shows the result.
				etaRequest = EstimateService.estimateArrival(context, carPos, mapPos, new EtaListener(this));

			} catch (Exception e) {
				// A first car without coordinates, or a map that is not set, ends here with the
				// no-cars text.
				showNoCarsMessage();
			}
			
		} else {

			showNoCarsMessage();
		}
		

		
		// Matches requestRideNow's guard, so the button is disabled exactly when Ride Now would be
		// refused for lack of cars.
		if (nearbyCars.isEmpty() && !FeatureFlags.isRideNowForced(context)) {

			reservationControl.disableRideNow();
		} else {

			reservationControl.enableRideNow();
		}
		
	
		
	}

	final void showNoCarsMessage() {
		nearbyCarsText.setText(R.string.no_nearby_cars);	
	}
	
	static public BlackoutDateModel findBlackoutDate(Context context, GregorianCalendar myCal) {

		if (MapUtils.getBlackoutDates() == null
				|| MapUtils.getBlackoutDates().size() == 0) {
			Console.wtf("New Ride Fragment", "isDateBlackout1");
			return null;
		}

		// Loops over a copy so the stored list is not walked directly while the message is shown.
		ArrayList<BlackoutDateModel> bList = new ArrayList<BlackoutDateModel>(MapUtils
				.getBlackoutDates());
		// The first matching range in use wins, and its message is shown.
		for (BlackoutDateModel b : bList) {
			// Example: two ranges both contain the time, but the first is not in use. The second
			// is returned and its message shown.
			if (b.isWithinRangeCopy(Long.valueOf(myCal.getTimeInMillis())) && b.isInUse()) {
				Console.wtf("New Ride Fragment", "isDateBlackout2");
				Dialogs.showMessage(context, b.getMessage());
				return b;
			}
		}
		Console.wtf("New Ride Fragment", "isDateBlackout3");
		return null;
	}

	
	
	void loadCarsNear(Context context,
			com.google.android.gms.maps.model.LatLng point) {
		
		Console.wtf("New Ride Fragment", "get cars near " + point.toString());
	    Time now = new Time();
	    now.setToNow();
	
		// At most one search a second.
		if ((lastSearchTime == null) || ((now.toMillis(false) - lastSearchTime.toMillis(false)) >= 1000)) {
			lastSearchTime = now;
			nearbyCars.clear();
			nearbyCarsText.setText(R.string.searching_for_nearest_cars);
	
	
			if (nearbyCarsRequest != null) {
				nearbyCarsRequest.cancel();
			}
			
			// Any unfinished search was cancelled just above, so only the newest search's result
			// reaches NearbyCarsListener.
			nearbyCarsRequest = NearbyCarsApi.getNearbyCars(context, point, new NearbyCarsListener(this));
			
		}
	}
	
}
