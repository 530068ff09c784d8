/*
 * Shows the rider's current ride as one of several status layouts and keeps that view in step with
 * bus events, the web socket and periodic polls. Status events, lifecycle callbacks and a fallback
 * load of the active job all end in resolveRideStatus. resolveRideStatus turns the ride's status
 * index into a RideStatus, limits how often the screen is redrawn, then hides every layout and
 * shows one through showStatusLayout. determineStatus works the other way: it reads the status
 * back from which layouts are visible, and uses that to reconnect the socket or recreate the
 * fragment. Car location events draw the car on the map, zoom to the pickup or drop-off, and start
 * arrival estimates. Shared fields such as currentRide, currentStatus, dropoffNull and
 * pendingCarRequest carry state between these paths.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.otto.Subscribe;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.client.BetterLocationManager;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.VehicleStatusHelper;
import com.mivetix.iride.client.estimate.EstimateService;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.event.response.HeartbeatEvent;
import com.mivetix.iride.event.response.JobSubscribeEvent;
import com.mivetix.iride.response.LocationUpdateEvent;
import com.mivetix.iride.event.response.SetDestinationEvent;
import com.mivetix.iride.response.StatusUpdateEvent;
import com.mivetix.iride.map.MapFragment;
import com.mivetix.iride.map.MapWrapper;
import com.mivetix.iride.model.DriverModel;
import com.mivetix.iride.model.RideDetails;
import com.mivetix.iride.resource.ServerUrls;
import com.style.views.ViewStyler;
import com.yefimchuk.wrappers.TransparentWrapper;

import java.util.GregorianCalendar;

/**
 * One instance is registered on the event bus from the time it is constructed. onCreate must run
 * before the first resolveRideStatus, because that method reads currentStatus.name().
 */
public class CurrentRideStatusFragment extends BaseFragment 
{
	/**
	 * Set again from getActivity() in onCreate, onCreateView and onResume. It supplies resources
	 * and is passed to the socket, estimate and job calls.
	 */
	Context context;
	
	TextView arrivalText;

	/**
	 * Inner panels of the en-route layout. Their visibility, together with enrouteLayout, is how
	 * determineStatus tells EN_ROUTE, ON_LOCATION and MADE_PICKUP apart.
	 */
	private View 
		arrivalTimeView, 
		cancelButtonView,
		headerView;
	
    /**
     * Each status shows through one of these layouts. hideStatusLayouts sets them all to GONE
     * before showStatusLayout makes one VISIBLE again.
     */
    private RelativeLayout 
    	onLocationPanel,

        newCarAssignLayout, 
        mapOverlayLayout, 
        noRideLayout, 
        droppedOffLayout, 
        cancelledLayout;
    
    RelativeLayout 
    	enrouteLayout, 
        positionLostLayout; 
    
    RatingBar ratingBar;
    
    EditText commentsEdit;
    
    private TextView 
    	statusHeadline, 
    	confirmationNumberText, 
        middleLabelText, 
        middleText, 
        bottomLabelText,
        bottomText, 
        driverNameText, 
        messageText;

    private ImageView drivePicture;
    private Button 
    	skipButton,
    	submitButton, 
        cancelRideButton, 
        newCarAssignCancelButton;
    
    com.google.android.gms.maps.GoogleMap googleMapWrapper;
    
    int arrivalOffset = 0;
    /**
     * While true, updateTimeCalculated leaves the arrival text alone. Every car location update
     * sets it back to false.
     */
    boolean arrivalTimeStopped = false;
    /**
     * Lets registerEventBus register only once, and lets onPause unregister only once. It is set
     * only after register succeeds and cleared only after unregister succeeds, so a failed call is
     * tried again on the next call.
     */
    private boolean onEventBus = false;
	boolean visibleNow;
	/**
	 * Set in onResume after the poll thread is started, and cleared in onPause.
	 */
	boolean resumed;
	
    /**
     * Replaced by each StatusUpdateEvent that carries a ride, and by AppState.getCurrentRide() on
     * each car location update. onSetDestinationRequest reads its confirmation number.
     */
    RideDetails currentRide;
    
    /**
     * The gate for redrawing on a status change. A change is drawn only when the new status is
     * NEW, this field is null, or the current time minus this field's millis is more than 2500.
     */
    Time lastStatusTime;
    /**
     * Read by scheduleActiveJobPoll. When it is null or more than 60000 ms older than now, that
     * method schedules the full refresh task instead of the plain poll.
     */
    Time lastJobTime;
    
    /**
     * The status last applied by resolveRideStatus. onCreate starts it at NO_RIDE so that the
     * first comparison and log have a value.
     */
    RideStatus currentStatus;
    Time lastLocationTime;
    LatLng currentLatLng;
    
    LayoutInflater inflater;
    /**
     * Built in onCreateView as the estimating-arrival string followed by three dots.
     * updateTimeCalculated writes it into arrivalText.
     */
    private String arrivalTimeText;
    /**
     * Set when the DROPPED_OFF layout is shown and cleared in onResume. While it is set, status
     * changes update currentStatus but do not redraw, so the rating screen stays up.
     */
    boolean rideDroppedOff = false;
    /**
     * True when no drop-off estimate applies. It stops updateTimeCalculated from overwriting the
     * "enjoy the ride" or location text.
     */
    private boolean dropoffNull = false; 
    
    private ImageButton listButton;

	MainThreadBus eventBus;
	/**
	 * Location updates return before drawing anything while this is null.
	 */
	MapWrapper mapController;
	private TransparentWrapper addressWrapper;
	/**
	 * The same view as addressWrapper, kept with its plain View type. The final block of
	 * showStatusLayout decides its visibility.
	 */
	View destinationWrapper;
	
	/**
	 * Read only by onCarLocationUpdate, where it chooses whether the first zoom and estimate
	 * target the drop-off (MADE_PICKUP) or the pickup (EN_ROUTE).
	 */
	RideStatus previousStatus;
	
	/**
	 * Delay in ms for the next active-job task. onStart resets it to 1000, and
	 * scheduleActiveJobPoll doubles it on each call.
	 */
	int pollDelay = 1000;
    
    /**
     * Counts consecutive determineStatus results of NO_RIDE while the socket is connected. Any
     * other result resets it.
     */
    private int failureCount = 0;
    
    boolean dropoffPending = false;
    
	/**
	 * Created once per fragment instance. A Thread can be started only once, so onResume starts it
	 * only while its state is still NEW.
	 */
	private Thread pollThread = new Thread(new PollRunnable(this));
	/**
	 * The latest arrival-estimate request. It is cancelled before a new estimate replaces it in
	 * the location update's status branches.
	 */
	private ApiRequest pendingCarRequest;

	/**
	 * Registering here means events can arrive before the fragment is attached. Later
	 * registerEventBus calls from the lifecycle methods are no-ops while onEventBus is true.
	 */
	public CurrentRideStatusFragment()
	{
		this.registerEventBus();
	}

	/**
	 * An event without a ride only logs, and the previous currentRide is kept.
	 */
	@Subscribe
	public final void processStatusUpdate(StatusUpdateEvent event)
	{
		Console.wtf("CurrentRideStatusFragment","processStatusUpdate");
		
		if (event.getRide() != null)
		{
			Console.wtf("CurrentRideStatusFragment", "processStatusUpdate 1639 not null");
			// The ride is stored even when the views are not built yet, so nothing from the event
			// is lost.
			currentRide = event.getRide();
			// The constructor registers on the bus, so an event can come before onCreate and
			// onCreateView. It is drawn only once the layouts exist; onCreateView and onResume draw
			// the global ride that the event has set.
			if (noRideLayout != null)
			{
				this.resolveRideStatus(currentRide, "1181");
			}
		}
		else
		{
			Console.wtf("CurrentRideStatusFragment","processStatusUpdate on null ride");

		}
	}

	/**
	 * Only logs the heartbeat time in RFC 2445 form. It is static, so it uses no fragment state.
	 */
	@Subscribe
	public static void onHeartbeat(HeartbeatEvent event)
	{
		Console.wtf("CurrentRideStatusFragment","processHeartbeat " + event.getTime().format2445());
	}
	
	/**
	 * Logs the job and asks the shared web socket client to resubscribe. No fragment state is
	 * used.
	 */
	@Subscribe
	public static void onConsumerSubscribeJob(JobSubscribeEvent event) 
	{
		
		Console.wtf("CurrentRideStatusFragment","consumerSubscribeJobCameIn " + event.getJob());
		
    	Dialogs.log("consumerSubscribeJobCameIn");
    	
        TransportationJsonClient.getWebSocketClient().resubscribe();

	}
	
	/**
	 * Sends the chosen address for the current ride's confirmation number. currentRide must be
	 * non-null here. The callback receives this fragment and the original event.
	 */
	@Subscribe
	public final void onSetDestinationRequest(SetDestinationEvent event)
	{
		
		Console.wtf("CurrentRideStatusFragment","processSetDestinationRequest ");
		
    	TransportationJsonClient.setDestination(context, currentRide.getConfirmationNumber(), event.getAddress(), new SetDestinationCallback(this, event));    
	}
	
	/**
	 * Checks layouts in a fixed order and takes the first match, so EN_ROUTE wins over ON_LOCATION
	 * whenever the cancel view is visible. The headline checks use String.matches, which treats
	 * the resource text as a regular expression over the whole headline; showStatusLayout writes
	 * these same strings for NEW and CAR_ASSIGN. A null view, for example before onCreateView,
	 * gives NO_RIDE. After reading the screen, the method may post a cancel backup, count failures
	 * and recreate the fragment, or start a socket connection.
	 */
	final RideStatus determineStatus()
	{	
		RideStatus onScreenStatus = RideStatus.NO_RIDE;
		
		try
		{			
			if ( noRideLayout.getVisibility() == View.VISIBLE)
			{
				onScreenStatus = RideStatus.NO_RIDE;
			}
			else if ( newCarAssignLayout.getVisibility() == View.VISIBLE && statusHeadline.getText().toString().matches(getResources().getString(R.string.please_wait_while_we_find_you_a_vehicle)))
			{
				onScreenStatus = RideStatus.NEW;
			}
			else if ( newCarAssignLayout.getVisibility() == View.VISIBLE &&  statusHeadline.getText().toString().matches(getResources().getString(R.string.car_has_been_assigned)))
			{
				onScreenStatus = RideStatus.CAR_ASSIGN;
			}
			else if (enrouteLayout.getVisibility() == View.VISIBLE && mapOverlayLayout.getVisibility() == View.VISIBLE && cancelButtonView.getVisibility() == View.VISIBLE)
			{
				onScreenStatus = RideStatus.EN_ROUTE;
			}
			else if (enrouteLayout.getVisibility() == View.VISIBLE && mapOverlayLayout.getVisibility() == View.VISIBLE && onLocationPanel.getVisibility() == View.VISIBLE)
			{
				onScreenStatus = RideStatus.ON_LOCATION;
			}
			else if (enrouteLayout.getVisibility() == View.VISIBLE && mapOverlayLayout.getVisibility() == View.VISIBLE && cancelButtonView.getVisibility() == View.GONE)
			{
				onScreenStatus = RideStatus.MADE_PICKUP;
			}
			else if (  droppedOffLayout.getVisibility() == View.VISIBLE)
			{
				onScreenStatus = RideStatus.DROPPED_OFF;
			}
			else if (  cancelledLayout.getVisibility() == View.VISIBLE)
			{
				onScreenStatus = RideStatus.CANCELLED;
			}
			else
			{
				onScreenStatus = RideStatus.NO_RIDE;
			}
		}
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
			
			onScreenStatus = RideStatus.NO_RIDE;
		}
		
		Console.wtf("CurrentRideStatusFragment","on screen status = " + onScreenStatus.name());
		
		Console.wtf("CurrentRideStatusFragment","socket connection = " + TransportationJsonClient.isWebSocketConnected());
		
		// An empty screen with the socket down posts CancelBackupRunnable on the next turn (delay
		// 0), separately from the failure count below.
		if ( onScreenStatus == RideStatus.NO_RIDE && !TransportationJsonClient.isWebSocketConnected() )
		{
			MapUtils.postDelayed(new CancelBackupRunnable(this), 0);
		}
		
		// repeated empty status checks while connected restart the fragment
		if ( onScreenStatus == RideStatus.NO_RIDE && TransportationJsonClient.isWebSocketConnected() )
		{
			failureCount++;
			
			// The check is "more than 4", so the restart happens on the fifth NO_RIDE in a row: 1,
			// 2, 3, 4 do nothing, 5 disconnects and resets. For example, NO_RIDE, NO_RIDE,
			// EN_ROUTE, NO_RIDE gives a count of 1, because EN_ROUTE resets it.
			if (failureCount > 4)
			{
				TransportationJsonClient.getWebSocketClient().disconnect();
				
				failureCount = 0;
				
				Console.wtf("CurrentRideStatusFragment","CURRENT RIDE STATUS FAILURE BACKUP RESTART");
				
				// commitAllowingStateLoss lets the replacement go through even after the activity
				// state has been saved. The new instance registers itself on the bus from its
				// constructor.
				getFragmentManager().beginTransaction().replace(R.id.content_frame, new CurrentRideStatusFragment()).commitAllowingStateLoss();

			}
		}
		else
		{
			failureCount = 0;
		}
		
		try
		{
			// This runs whatever the on-screen status is. Any exception from the connect call is
			// printed and the status is still returned.
			if ( (!TransportationJsonClient.isWebSocketConnected()) && AppState.hasActiveRide )
			{
				TransportationJsonClient.connectWebSocketAsync(context, new SubscribeIfPendingCallback(this));
							
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return onScreenStatus;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Console.wtf("CurrentRideStatusFragment","onCreate()");

        context = getActivity();
        
       	// Not retained, so a configuration change builds a new instance with fresh views and
       	// fields.
       	this.setRetainInstance(false);
    	
       	this.registerEventBus();

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				
		// Stores the display metrics in AppState for use by other code.
		AppState.displayMetrics = displayMetrics;
		
    	Console.wtf("CurrentRideStatusFragment","Setting NORIDE 0");
    	
		currentStatus = RideStatus.NO_RIDE;

	}
	
	/**
	 * A new MainThreadBus over AppComponent.getInstance() is built on each attempt, and an
	 * exception from register is swallowed. The flag stays false after a failure, so the next
	 * lifecycle call tries again.
	 */
	private void registerEventBus() 
	{
		Console.wtf("CurrentRideStatusFragment","add to event bus");
		
		if(!onEventBus)
		{
			Console.wtf("CurrentRideStatusFragment","add to event not on bus");
			
			eventBus = new MainThreadBus(AppComponent.getInstance()); 
			
			try
			{
				eventBus.register(this);
				onEventBus = true;
			}
			catch (Exception ex)
			{
				//do nothing already registered
			}
			
		}
	}
	
	/**
	 * Builds the view, caches every widget, wires listeners and the action bar header, and mounts
	 * the map fragment. It then hides the status layouts and resolves the first status from global
	 * state. A status can be drawn only after the field assignments here, because every layout
	 * method dereferences these views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        // Inflated without a parent, so the root's layout params come from the container that
        // Android attaches it to.
        View view = inflater.inflate(R.layout.fragment_current_ride_status, null);
        
		this.inflater = inflater;
		
		context = getActivity();
		
		StringBuilder one = new StringBuilder().append(context.getResources().getString(R.string.estimating_arrival_time)).append(".");
		
		StringBuilder two = new StringBuilder().append(context.getResources().getString(R.string.estimating_arrival_time)).append("..");

		// Three trailing dots: this full form is what updateTimeCalculated shows.
		arrivalTimeText = context.getResources().getString(R.string.estimating_arrival_time) + "...";

        headerView = inflater.inflate(R.layout.main_header, null);
        
        // The list button lives in the action bar header, not in the fragment view.
        listButton  = ((ImageButton) headerView.findViewById(R.id.btn_list));
       	listButton.setOnClickListener(new HomeDrawerClickListener(this));
       	
		arrivalTimeView = view.findViewById(R.id.current_ride_arrival_time_VIEW);
        cancelButtonView = view.findViewById(R.id.current_ride_cancel_button_VIEW);
        
		onLocationPanel = (RelativeLayout) view.findViewById(R.id.current_ride_on_location_panel_RL);
		
       	enrouteLayout = (RelativeLayout) view.findViewById(R.id.current_ride_map_enroute_onloc_madepickup_TOP_RL);
		
		mapOverlayLayout = (RelativeLayout) view.findViewById(R.id.current_ride_map_overlay_RL);
		
		newCarAssignLayout = (RelativeLayout) view.findViewById(R.id.current_ride_new_carassign_TOP_RL);

		noRideLayout = (RelativeLayout) view.findViewById(R.id.current_ride_noride_TOP_RL);
		
		droppedOffLayout = (RelativeLayout) view.findViewById(R.id.current_ride_droppedoff_TOP_RL);
		
		cancelledLayout = (RelativeLayout) view.findViewById(R.id.current_ride_cancelled_TOP_RL);

       	positionLostLayout = (RelativeLayout) view.findViewById(R.id.current_ride_driver_position_lost_TOP_RL);

       	arrivalText = (TextView) view.findViewById(R.id.textArrival);

    	statusHeadline = (TextView) view.findViewById(R.id.current_ride_status_headline_TV);

        confirmationNumberText = (TextView) view.findViewById(R.id.current_ride_status_text_confirmation_number);

        middleLabelText = (TextView) view.findViewById(R.id.current_ride_status_text_label_middle);

        middleText = (TextView) view.findViewById(R.id.current_ride_status_text_middle);

        bottomLabelText = (TextView) view.findViewById(R.id.current_ride_status_text_label_bottom);

		bottomText = (TextView) view.findViewById(R.id.current_ride_status_text_bottom);
		
        driverNameText = (TextView) view.findViewById(R.id.textDriverName);
        
        messageText = (TextView) view.findViewById(R.id.textMessage);
        
        drivePicture = (ImageView) view.findViewById(R.id.imageDriver);

        ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);

        commentsEdit = (EditText) view.findViewById(R.id.text_comments);
        
        skipButton = (Button) view.findViewById(R.id.buttonSkip);
		
		submitButton = (Button) view.findViewById(R.id.buttonSubmit);

		cancelRideButton = (Button) view.findViewById(R.id.currentRideCarAssignCancelRideBUT);

        newCarAssignCancelButton = (Button) view.findViewById(R.id.current_ride_new_carassign_cancel_BUT);
		
        // One listener serves both cancel buttons, from the car-assign panel and from the
        // new-request panel.
        View.OnClickListener onCancelClick = new CancelRideClickListener(this);
        
        cancelRideButton.setOnClickListener(onCancelClick);
        
        newCarAssignCancelButton.setOnClickListener(onCancelClick);
        
        Dialogs.setupActionBar(getSherlockActivity().getSupportActionBar(), headerView);

        MapFragment mapFragment = initializeMapFragment();
        
        FragmentManager fm = getFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        // Adds when the placeholder is empty and replaces otherwise, so only one map fragment sits
        // in it after a view rebuild.
        if (fm.findFragmentById(R.id.map_placeholder) == null) 
        {
	        ft.add(R.id.map_placeholder, mapFragment);
        }
        else
        {
	        ft.replace(R.id.map_placeholder, mapFragment);
        }
	    
        ft.commit();

        // The cast requires the host activity to be a HomeActivity.
        SlidingMenu sm = ((HomeActivity)getSherlockActivity()).getSlidingMenu();
        
        sm.setTouchModeAbove(1);
        
        sm.setMode(0);
        
		MenuFragment.highlight(R.id.menu_link_current_ride);
	    
        destinationWrapper = view.findViewById(R.id.layout_address_wrapper);
        
		// The address wrapper view in this layout must be a TransparentWrapper, or this cast
		// throws.
		addressWrapper = (TransparentWrapper) destinationWrapper;
		
		// This local hides the messageText field, which still refers to the textMessage view used
		// for the vehicle description.
		TextView messageText = (TextView) view.findViewById(R.id.button_address);
		
		String valueToSet = "Tap here to set destination!";
		
		messageText.setText(valueToSet);    	

        addressWrapper.setOnClickListener(new DestinationClickListener(CurrentRideStatusFragment.this));
		
		ViewStyler.style((ViewGroup)view);
		
		// After this run of calls, the new-request, en-route, map overlay, cancel, on-location,
		// dropped-off and cancelled layouts are GONE, and arrivalText ends VISIBLE. noRideLayout
		// and positionLostLayout keep their inflated visibility.
		this.newCarAssignLayout.setVisibility(View.GONE);
		
		arrivalText.setVisibility(View.VISIBLE);
		
		mapOverlayLayout.setVisibility(View.GONE);
		
		enrouteLayout.setVisibility(View.GONE);
		
		cancelButtonView.setVisibility(View.GONE);
	
		arrivalText.setVisibility(View.GONE);
		
		this.onLocationPanel.setVisibility(View.GONE);
		
		mapOverlayLayout.setVisibility(View.GONE);

		enrouteLayout.setVisibility(View.GONE);
		
		arrivalText.setVisibility(View.VISIBLE);
		
	    mapOverlayLayout.setVisibility(View.GONE);
		
	    enrouteLayout.setVisibility(View.GONE);
		
	 	droppedOffLayout.setVisibility(View.GONE);
		
		cancelledLayout.setVisibility(View.GONE);
		
		// Puts the estimating text in arrivalText at once. The string argument is only logged.
		updateTimeCalculated("UTC4");
		
		// With hasActiveRide set, the socket is connected if it is down, otherwise the status is
		// resolved from the global ride. Without it, the active job is loaded, and a failure to
		// start that load falls back to no ride.
		if ( AppState.hasActiveRide )
        {
    				
			if (!TransportationJsonClient.isWebSocketConnected() )
			{
				// The status is not resolved in this branch. It waits for a later event, resume or
				// poll.
				TransportationJsonClient.connectWebSocketAsync(context, new IgnoringBooleanCallback(this));
			}
        	else if ( AppState.getCurrentRide() != null)
        	{	
        		this.resolveRideStatus(AppState.getCurrentRide(), "445");
        	}
        	else
        	{
        		this.resolveRideStatus(null, "447");
        	}
    		
        }
        else
        {
        	Console.wtf("CurrentRideStatusFragment","no current ride");
        	
        	try
        	{
        		
        		// RideErrorCallback receives the outcome of the load.
        		ActiveJobManager.loadActiveJob(context, new RideErrorCallback(this));
        	
        	}
        	catch (Exception ex)
        	{
        		this.resolveRideStatus(null, "471");
        	}
        }
		
		// Normally a no-op, since the constructor has already registered.
		registerEventBus();

		return view;
	}
		
	/**
	 * Restarts location tracking with a fresh BetterLocationManager after dropping the old bus
	 * registration. The instance is not stored. pollDelay goes back to 1000 so that polling after
	 * a stop starts from the shortest delay.
	 */
	@Override 
	public void onStart() 
	{
		super.onStart();
		
		Console.wtf("CurrentRideStatusFragment","onStart()");
		
		registerEventBus();
		
		BetterLocationManager.unregisterBus();
		
		BetterLocationManager blm = new BetterLocationManager(getActivity(), true);	
		
		pollDelay = 1000;

	}
	
	
	/**
	 * Makes this instance the one AppState points to. It re-resolves the status from the global
	 * ride, or connects the socket first, then starts the poll thread once and schedules the next
	 * active-job poll.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		
		Console.wtf("CurrentRideStatusFragment","onResume()");
	
		MenuFragment.highlight(R.id.menu_link_current_ride);
		
		context = getActivity();
				
		AppState.statusFragment = this;
		
		registerEventBus();
		
		// Cleared so that onPause unregisters from the bus unless something sets the flag again
		// before pausing.
		AppState.refreshEnabled = false;

		// Cleared so that status changes redraw again after a return from the rating screen.
		rideDroppedOff = false;
		
		// Unlike onCreateView, this branch keys on the global ride being present, not on
		// AppState.hasActiveRide.
		if ( AppState.getCurrentRide() != null)
		{	
			if (!TransportationJsonClient.isWebSocketConnected())
			{
				
				TransportationJsonClient.connectWebSocketAsync(context, new IgnoringBooleanCallback(this));

			}
			else if ( AppState.getCurrentRide() != null)
			{	
				this.resolveRideStatus(AppState.getCurrentRide(), "300");
			}
			else
			{
				
				this.resolveRideStatus(null, "302");
	        	
			}

		}
		else
		{
        	Console.wtf("CurrentRideStatusFragment","no current ride");
        	
    		// With no ride and currentStatus already NO_RIDE, resolveRideStatus shows the no-ride
    		// layout only if it is currently gone.
    		this.resolveRideStatus(null, "312");
    		
    	    
        }
		
		try
		{
			// An IllegalThreadStateException is caught and printed, which leaves resumed
			// unchanged.
			if (pollThread.getState() == Thread.State.NEW)
			{
				pollThread.start();
			}
		
			resumed = true;

		} 
		catch (IllegalThreadStateException itse) { itse.printStackTrace(); }
		
		scheduleActiveJobPoll();
   	 
	}
	
	/**
	 * Posts one delayed task and doubles the delay for the next call. Starting from 1000 the
	 * delays run 1000, 2000, 4000, 8000, 16000, 32000. The next call finds 64000, which is over
	 * 60000, so it posts at 30000 and leaves 60000. The call after that posts at 60000 and leaves
	 * 120000, so from then on the delays alternate between 30000 and 60000.
	 */
	public final void scheduleActiveJobPoll()
	{
		Console.wtf("CurrentRideStatusFragment","getActiveJob ");
		
		if ( pollDelay > 60000 )
		{
			pollDelay = 30000;
		}
		
		Time current = new Time();
		
		current.setToNow();
		
		// A full refresh through ActiveJobRefreshTask is used when the socket is down, no job time is known
		// yet, or the last job time is more than 60 s old. Otherwise only the active-job poll is
		// posted.
		if (!TransportationJsonClient.isWebSocketConnected() || lastJobTime == null || current.toMillis(false) - lastJobTime.toMillis(false) > 60000)
		{
			
			// The task gets the time taken here, so it can compare against or record when the
			// refresh was requested.
			MapUtils.postDelayed(new ActiveJobRefreshTask(this, current), pollDelay);
		
		}
		else
		{
			MapUtils.postDelayed(new PollActiveJobTask(this), pollDelay);
		}

		// Shifting left by one doubles the value. The cap at the top of the next call keeps it
		// from growing past 120000.
		pollDelay = pollDelay << 1;

	}

	/**
	 * Stops location bus traffic, leaves the event bus unless the destination flow is active, and
	 * interrupts the poll thread if it is running.
	 */
	@Override
	public void onPause()
	{
		Console.wtf("CurrentRideStatusFragment", "onPause");
		super.onPause();	
		
		BetterLocationManager.unregisterBus();
		
		if ( resumed == true)
		{
			resumed = false;
		}
		
		Console.wtf("CurrentRideStatusFragment","removeFromEventBus");
		
		// While the destination picker runs (refreshEnabled) the fragment stays on the bus for its
		// SetDestinationEvent.
		if(onEventBus && !AppState.refreshEnabled)
		{
			Console.wtf("CurrentRideStatusFragment","removeFromEventBus is on bus");
			
			// A new bus wrapper over the same AppComponent instance is used to unregister. An
			// exception leaves onEventBus true.
			MainThreadBus bus = new MainThreadBus(AppComponent.getInstance()); 
			
			try
			{
				bus.unregister(this);
				onEventBus = false;
			}
			catch (Exception ex)
			{
				//do nothing already removed
			}
			
		}
				
		if (pollThread.isAlive())
		{
			pollThread.interrupt();
		}
		
	}
   	
    /**
     * Maps the ride's status index 0 to 6 onto NEW, CAR_ASSIGN, EN_ROUTE, ON_LOCATION,
     * MADE_PICKUP, DROPPED_OFF and CANCELLED. A null ride, any other index or an exception gives
     * NO_RIDE. The from string is only logged.
     */
    void resolveRideStatus(RideDetails ride, String from)
	{		
    	
    	Console.wtf("CurrentRideStatusFragment","resolveRideStatus from " + from);
    	
		RideStatus newStatus;

		if (ride == null)
		{
			newStatus = RideStatus.NO_RIDE;
    		Console.wtf("CurrentRideStatusFragment","Setting NORIDE 1");
		}
		else
		{
			try
			{
				int tempIndex = VehicleStatusHelper.getStatusIndex(ride);
				
				Console.wtf("CurrentRideStatusFragment","new status int " + tempIndex);
				
				switch(tempIndex)
				{
					case 0: newStatus = RideStatus.NEW; break;
					
					case 1: newStatus = RideStatus.CAR_ASSIGN; break; 
					
					case 2: newStatus = RideStatus.EN_ROUTE; break;
					
					case 3: newStatus = RideStatus.ON_LOCATION; break;
					
					case 4: newStatus = RideStatus.MADE_PICKUP; break;
					
					case 5: newStatus = RideStatus.DROPPED_OFF; break;

					case 6: newStatus = RideStatus.CANCELLED; break;
					
					default: newStatus = RideStatus.NO_RIDE; Console.wtf("CurrentRideStatusFragment","Setting NORIDE 2"); break;
	
				}
	
			}
			catch (Exception ex)
			{
				newStatus = RideStatus.NO_RIDE;
				
				Console.wtf("CurrentRideStatusFragment","Setting NORIDE 3");

			}

			Console.wtf("CurrentRideStatusFragment","new status updated as " + newStatus.name() + " from ride " + ride.getConfirmationNumber());

			Console.wtf("CurrentRideStatusFragment","old status was " + currentStatus.name());
		
		}
		
		Console.wtf("CurrentRideStatusFragment","status resolved = " + currentStatus.name());
		
		// A change is drawn only when rideDroppedOff is false and the time gate allows it.
		// currentStatus takes the new value in either case. A change skipped by the gate is
		// therefore recorded anyway, and a later call with the same status goes to the same-status
		// branch, which redraws only NO_RIDE and NEW.
		if ( newStatus != currentStatus )
		{
			
			if (!rideDroppedOff)
			{
			
				GregorianCalendar gc = new GregorianCalendar();
				
				// NEW always passes the gate, and so does the first change while lastStatusTime is
				// null.
				if ( newStatus == RideStatus.NEW || lastStatusTime == null )
				{
					
					lastStatusTime = new Time();
					this.hideStatusLayouts();
					showStatusLayout(newStatus, ride);
					Console.wtf("CurrentRideStatusFragment","forced status update 922");
					currentStatus = newStatus;
				}
				else if ( gc.getTimeInMillis() - lastStatusTime.toMillis(false) > 2500 )
				{
					
					lastStatusTime = new Time();
					this.hideStatusLayouts();
					showStatusLayout(newStatus, ride);
					Console.wtf("CurrentRideStatusFragment","forced status update 922");
					
					currentStatus = newStatus;
				}
				
				
			}
			
			currentStatus = newStatus;
			
			Console.wtf("CurrentRideStatusFragment","Setting 3");
			
			// Posted 5000 ms after every change, including changes that were not drawn.
			MapUtils.postDelayed(new ClearFieldTask(this), 5000);
		}
		else
		{
		
			Console.wtf("CurrentRideStatusFragment","status update was same as what we had");
			
			// The first resolve after onCreate reaches this branch with a null ride, because
			// onCreate already set currentStatus to NO_RIDE. The no-ride layout is forced on if it
			// is hidden.
			if ( newStatus == RideStatus.NO_RIDE && this.noRideLayout.getVisibility() == View.GONE)
			{
				this.hideStatusLayouts();
				showStatusLayout(newStatus, ride);
				Console.wtf("CurrentRideStatusFragment","forced status update 2");
				currentStatus = newStatus;
			}
			
			// NEW is redrawn on every update, so changes to a pending request's details still
			// show.
			if (newStatus == RideStatus.NEW )
			{
				this.hideStatusLayouts();
				showStatusLayout(newStatus, ride);
				Console.wtf("CurrentRideStatusFragment","forced status update 22");
				currentStatus = newStatus;
			}
		}
		
		
	}
	
	/**
	 * Callers hide all layouts first. The requested status's layout is then made visible, and the
	 * destination prompt is set last. ride must be non-null for every status except NO_RIDE;
	 * resolveRideStatus yields the other statuses only from a ride.
	 */
	private void showStatusLayout(RideStatus status, RideDetails ride)
	{
	
		try
		{
			// Here either coordinate being 0 counts as no drop-off. The block at the end of the
			// method sets the same view again with a stricter test, and that later setting is the
			// one that stays.
			if ( ride == null || ride.getDropoffAddress() == null || ( ride.getDropoffAddress().getLatitude() == 0 || ride.getDropoffAddress().getLongitude() == 0 ))
			{
				if (this.addressWrapper!=null)
				{
					this.addressWrapper.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if (this.addressWrapper!=null)
				{
					this.addressWrapper.setVisibility(View.GONE);
				}
			}
		}
		catch (NullPointerException npe)
		{
			npe.printStackTrace();
			
			if (this.addressWrapper!=null)
			{
				this.addressWrapper.setVisibility(View.GONE);
			}
		}
		
		switch (status)
		{
		case NEW:

			Console.wtf("CurrentRideStatusFragment","showStatusLayoutNew triggered");

			statusHeadline.setText(getResources().getString(R.string.please_wait_while_we_find_you_a_vehicle));

			// ride is non-null here, since NEW comes only from a ride's status index.
			confirmationNumberText.setText(ride.getConfirmationToShow());

			middleLabelText.setText("Pickup Address");

			bottomLabelText.setText("Destination Address");

			Address pickup = ride.getPickupAddress();

			if(pickup != null)
			{
				String pickupAddressToString = MapUtils.formatAddress(pickup);
				middleText.setText(pickupAddressToString);
			}
			else
			{
				middleText.setText("");
			}

			Address dropoff = ride.getDropoffAddress();

			if (dropoff != null)
			{
				String dropoffAddressToString = MapUtils.formatAddress(dropoff);
				bottomText.setText(dropoffAddressToString);
			}
			else
			{
				// A missing drop-off also clears its label, so no "Destination Address" heading is
				// left with empty text.
				bottomText.setText("");
				bottomLabelText.setText("");
			}
			
			
			Console.wtf("CurrentRideStatusFragment","showNew yay");
			
			newCarAssignLayout.setVisibility(View.VISIBLE);
			
			break;
		
		case CAR_ASSIGN:
			
			// Texts are filled only while attached to an activity. The layout is shown either way,
			// possibly with the texts left from an earlier draw.
			if ( this.getActivity() != null)
			{
				
				statusHeadline.setText(getActivity().getResources().getString(R.string.car_has_been_assigned));
	
				confirmationNumberText.setText(ride.getConfirmationToShow());
	
				middleLabelText.setText(getActivity().getResources().getString(R.string.car_number));
				
				bottomLabelText.setText(getActivity().getResources().getString(R.string.driver_name));
				
				DriverModel dr = ride.getDriver();
				
				if (dr != null)
				{
					// A servicing company that is null, empty or the literal text "null" is left
					// out, and only the car number is shown.
					if ( !(dr.getServicingCompany() == null || dr.getServicingCompany().matches("null") || dr.getServicingCompany().matches("")))
					{
						middleText.setText(dr.getServicingCompany() + " " + dr.getCarNumber());
					}
					else
					{
						middleText.setText(dr.getCarNumber());
					}
					
					bottomText.setText(dr.getFirstName() + " " + dr.getLastName());
				}
			}
			
			newCarAssignLayout.setVisibility(View.VISIBLE);
			
			break;
		
		case EN_ROUTE:
			
			enrouteLayout.setVisibility(View.VISIBLE);
			
			mapOverlayLayout.setVisibility(View.VISIBLE);
			
			cancelButtonView.setVisibility(View.VISIBLE);
			
			arrivalTimeView.setVisibility(View.VISIBLE);
	
			this.initializeMapFragment();
			
			break;
		
		case ON_LOCATION:
			
			DriverModel driver = ride.getDriver();
			
			if (driver != null)
			{
				final String first = driver.getFirstName();
				
				String last = driver.getLastName();
				
				// The name is written only when a first name exists. Otherwise the text set by an
				// earlier draw stays.
				if (first != null && first.length() > 0)
				{
	        		driverNameText.setText(first + " " + last);
				}
				
				final String imageStub = driver.getImagePath(); 
				
				if (imageStub != null && imageStub.length() > 0)
				{
					
					// The driver image URL is the server's driver image base plus the stored path.
					// It is loaded with memory and disk caching.
					String imageUrl = ServerUrls.getDriverImageUrl(context) + imageStub;
					
					com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
					
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, drivePicture, options);
					
				}
				
				String color = driver.getColor();
				String year = driver.getYear();
				String make = driver.getMake();
				String model = driver.getModel();
				String plate = driver.getLicensePlate();
				String servicingCompany = driver.getServicingCompany();
				String carNumber = driver.getCarNumber();
				
                // Each part that is not null, empty or the text "null" is appended with a trailing
                // space. For car number 12, color Black, plate 7ABC and no company, year, make or
                // model, the result is "Car Number 12, a Black License Plate 7ABC ".
                String result = "";
                
                if (servicingCompany != null && !servicingCompany.matches("") && !servicingCompany.matches("null"))
                	result += servicingCompany + " ";
                
                if (carNumber != null && !carNumber.matches("") && !carNumber.matches("null"))
                    result += "Car Number " + carNumber + ", a ";
                
                if (color != null && !color.matches("") && !color.matches("null"))
                    result += color + " ";
                
                if (year != null && !year.matches("") && !year.matches("null"))
                    result += year + " ";

                if (make != null && !make.matches("") && !make.matches("null"))
                    result += make + " ";

                if (model != null && !model.matches("") && !model.matches("null"))
                	result += model + " ";

                if (plate != null && !plate.matches("") && !plate.matches("null"))
                    result += "License Plate " + plate + " ";
                
				messageText.setText(result);
	        	
			}
			
			enrouteLayout.setVisibility(View.VISIBLE);
			
			mapOverlayLayout.setVisibility(View.VISIBLE);
			
			onLocationPanel.setVisibility(View.VISIBLE);

			break;
			
		case MADE_PICKUP:
			
			this.initializeMapFragment();
			
			enrouteLayout.setVisibility(View.VISIBLE);
			
			mapOverlayLayout.setVisibility(View.VISIBLE);
			
			arrivalTimeView.setVisibility(View.VISIBLE);
			
			break;

		case DROPPED_OFF:
			
			// From here on, resolveRideStatus stops redrawing until onResume clears this flag.
			rideDroppedOff = true;
						
			droppedOffLayout.setVisibility(View.VISIBLE);
			
			skipButton.setOnClickListener(new NewRideClickListener(this));

			// The rating listener keeps this ride, because the global ride is cleared on the next
			// line.
			submitButton.setOnClickListener(new RatingSubmitListener(this, ride));
			
			Console.wtf("CurrentRideStatusFragment","Updating global ride 2");
			AppState.setCurrentRide(null, "CRSF 1297"); 
			
			// The socket is closed once the ride has finished, both here and for CANCELLED.
			if ( TransportationJsonClient.isWebSocketConnected() )
			{
				TransportationJsonClient.getWebSocketClient().disconnect();
			}
			
			break;
			
		case CANCELLED:
			
			cancelledLayout.setVisibility(View.VISIBLE);
				
			if ( TransportationJsonClient.isWebSocketConnected() )
			{
				TransportationJsonClient.getWebSocketClient().disconnect();
			}
			
			break;
			
		case NO_RIDE:
			
			showNoRideLayout();
			break;
			
		
		default:
		
			showNoRideLayout();
			break;
		
		}
		
		// Here the drop-off counts as missing only when both coordinates are 0, or when its first
		// address line matches "TBD". For example, EN_ROUTE with latitude 0 and longitude 5 and a
		// real address line is shown by the first block but hidden here, and this setting is the
		// one that stays.
		if ( ride == null || ride.getDropoffAddress() == null || ( ride.getDropoffAddress().getLatitude() == 0 && ride.getDropoffAddress().getLongitude() == 0 ) || (ride.getDropoffAddress().getAddressLine(0).matches("TBD")))
		{
			// The destination prompt is offered only while the car is on its way or the rider is
			// on board.
			if ( status == RideStatus.EN_ROUTE || status == RideStatus.ON_LOCATION || status == RideStatus.MADE_PICKUP)
			{
												
				Console.wtf("CurrentRideStatusFragment","showStatusLayout2 setdestvisible 1");

				destinationWrapper.setVisibility(View.VISIBLE);
			}
			else
			{
				Console.wtf("CurrentRideStatusFragment","showStatusLayout2 setdestgone 1");

				destinationWrapper.setVisibility(View.GONE);
			
			}
			
		}
		else
		{
			Console.wtf("CurrentRideStatusFragment","showStatusLayout2 setdestgone 2");

			destinationWrapper.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Leaves arrivalText and the destination wrapper alone; showStatusLayout decides those.
	 */
	private void hideStatusLayouts()
	{
		newCarAssignLayout.setVisibility(View.GONE);

        positionLostLayout.setVisibility(View.GONE);
        
        droppedOffLayout.setVisibility(View.GONE);
        
        cancelledLayout.setVisibility(View.GONE);

		noRideLayout.setVisibility(View.GONE);
		
		enrouteLayout.setVisibility(View.GONE);
		
		mapOverlayLayout.setVisibility(View.GONE);

		arrivalTimeView.setVisibility(View.GONE);
		
		cancelButtonView.setVisibility(View.GONE);
		
		this.onLocationPanel.setVisibility(View.GONE);

	}

	private void showNoRideLayout()
	{
		noRideLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds a new map fragment on each call. Its ready callback is bound to this fragment.
	 */
	private MapFragment initializeMapFragment()
	{
		Console.wtf("CurrentRideStatusFragment","initializeMapFragment()");
		
		MapFragment mapFragment = MapReadyFragment.newInstance(new RideStatusMapReadyCallback(this));
		
		return mapFragment;
	}

	/**
	 * The from string is only logged. When writing is allowed, EmptyRunnable is posted after 750
	 * ms.
	 */
	public final void updateTimeCalculated(String from)
	{

		Console.wtf("CurrentRideStatusFragment","updateTimeCalculated from " + from);
		
		if ( !arrivalTimeStopped && arrivalText != null && !dropoffNull) 
		{
			arrivalText.setText(arrivalTimeText);
			
	    	MapUtils.postDelayed(new EmptyRunnable(this), 750);
		}
	
	}
    
    /**
     * Draws the car, then handles it in two stages. The first stage is chosen by previousStatus:
     * zoom to the drop-off or pickup and start an estimate, or show the ride text. The second
     * stage is chosen by currentStatus: zoom to bounds, schedule a timed refresh and replace the
     * pending estimate.
     */
    @Subscribe
    public final void onCarLocationUpdate(LocationUpdateEvent event)
    {
        
        arrivalTimeStopped = false;
        
        currentLatLng = event.getLocation();
        
		// The ride is re-read from global state on every update. After drop-off clears that state,
		// the method returns early.
		currentRide = AppState.getCurrentRide();
		
		lastLocationTime = new Time();
		lastLocationTime.setToNow();
		
		Console.wtf("CurrentRideStatusFragment","Mride showjawn");
		
		// Before the map is ready, or once drop-off has cleared the global ride, nothing is shown.
		if (mapController == null || currentRide == null)
		{
			return;
		}
		
		mapController.showCar(currentRide.getDriver(), currentLatLng);
			
		Console.wtf("CurrentRideStatusFragment","current status " + currentStatus.name());
		
		// This needs a drop-off address. MADE_PICKUP without one falls through to the final else.
		if ( previousStatus == RideStatus.MADE_PICKUP && mapController != null && AppState.getCurrentRide()!=null && AppState.getCurrentRide().getDropoffAddress()!=null)
		{
			mapController.zoomToRoute(currentLatLng, new LatLng(AppState.getCurrentRide().getDropoffAddress().getLatitude(), AppState.getCurrentRide().getDropoffAddress().getLongitude()));
			
			pendingCarRequest = EstimateService.estimateArrival(this.context, currentLatLng, new LatLng(AppState.getCurrentRide().getDropoffAddress().getLatitude(), AppState.getCurrentRide().getDropoffAddress().getLongitude()), new ArrivalEstimateListener(this));
		}
		
		else if ( previousStatus == RideStatus.EN_ROUTE )
		{
			// This assumes the global ride has a pickup address.
			mapController.zoomToRoute(currentLatLng, new LatLng(AppState.getCurrentRide().getPickupAddress().getLatitude(), AppState.getCurrentRide().getPickupAddress().getLongitude()));
			
			pendingCarRequest = EstimateService.estimateArrival(this.context, currentLatLng, new LatLng(AppState.getCurrentRide().getPickupAddress().getLatitude(), AppState.getCurrentRide().getPickupAddress().getLongitude()), new CarArrivalListener(this));
		}
		else
		{
			// Any previousStatus other than these two sets dropoffNull. That stops
			// updateTimeCalculated from overwriting the text set here.
			Console.debug("CurrentRideStatusFragment","dropoffNull 1");
			dropoffNull = true;
			arrivalText.setText(R.string.enjoy_the_ride);
			
		}
		
    	if ( currentStatus == RideStatus.MADE_PICKUP )
    	{
    		
    		Console.wtf("CurrentRideStatusFragment","mCurrentRide");
    				
    		Address address = currentRide.getDropoffAddress();
    		
    		if ( event != null && address != null)
    		{
    			
    			LatLng destination = MapUtils.toLatLng(address);
    			
                if (mapController != null) 
                {
                    LatLng mCurrentLocation = this.currentLatLng ;
					
					if (mCurrentLocation != null)
					{
		                
                        // A drop-off at (0, 0) is treated as unset, so the map zooms to the car
                        // alone.
                        if ( destination.latitude == 0 && destination.longitude == 0)
                        {
                        	mapController.zoomToBounds(mCurrentLocation, mCurrentLocation);
                        }
                        else
                        {
                        	mapController.zoomToBounds(mCurrentLocation, destination);
                        }
                    }
                    else
                    {
                    	Console.wtf("StatusEnRouteFragment","updateCarLocation mCurrentLocation was null");
                    }
                } 
                else
                {
                	Console.wtf("StatusEnRouteFragment","updateCarLocation mMapWrapper null");
                }
				
				// This cancels the estimate started by the first stage of this same call, or the
				// one from an earlier update. With both statuses MADE_PICKUP, each update starts
				// two estimates and cancels the first.
				if (pendingCarRequest !=null)
				{
					pendingCarRequest.cancel();
				}
				
    	        if (address != null) 
    	        {
    	        	dropoffNull = false;
    	        	
    	        	// Allows arrival text again and schedules a drop-off time refresh one second
    	        	// later.
    	        	MapUtils.postDelayed(new DropoffTimeRefreshTask(this), 1000);
    	        	
    	            pendingCarRequest = EstimateService.estimateArrival(this.context, currentLatLng, destination, new ArrivalTimeListener(this));
    	        }
    	   
    		}
    		else
    		{
    			Console.wtf("CurrentRideStatusFragment","latlng or dropoff null");
    			
    			// Reached when the drop-off address is missing or the event is null. Only a
    			// missing address sets dropoffNull and shows the ride message.
    			if(address == null)
    			{        			
	    			dropoffNull = true;
	    			arrivalText.setText("Enjoy the Ride!");
    			}
    			else
    			{
	    			dropoffNull = false;
	    			arrivalText.setText(R.string.driver_location_unavailable);
    			}
    		}
			
    		
    		
    	}
    	else if ( currentStatus == RideStatus.EN_ROUTE || currentStatus == RideStatus.ON_LOCATION )
    	{
    		
    		// Cleared so that updateTimeCalculated may write pickup estimates again.
    		dropoffNull = false;
    				
    		Address address = this.currentRide.getPickupAddress();

			if ( event != null && address != null)
    		{
    			
    			LatLng destination = MapUtils.toLatLng(address);
    			
                if (mapController != null) 
                {
                    LatLng mCurrentLocation = currentLatLng;
					
					if (mCurrentLocation != null)
					{	
		
                        mapController.zoomToBounds(mCurrentLocation, destination);
		
                    }
                    else
                    {
                    	Console.wtf("StatusEnRouteFragment","updateCarLocation mCurrentLocation was null");
                    }
                } 
                else
                {
                	Console.wtf("StatusEnRouteFragment","updateCarLocation mMapWrapper null");
                }
				
				if (pendingCarRequest !=null)
				{
					pendingCarRequest.cancel();
				}
				
				// Schedules a pickup time refresh in one second. The estimate below goes to a
				// listener separate from the first-stage CarArrivalListener.
				MapUtils.postDelayed(new PickupTimeRefreshTask(this), 1000);
    	            	          
				pendingCarRequest = EstimateService.estimateArrival(this.context, currentLatLng, destination, new CarArrivalPostListener(this));
				
    		}
    		else
    		{
    			Console.wtf("CurrentRideStatusFragment","latlng or pickup null");
    			arrivalText.setText(R.string.driver_location_unavailable);
    	        
    		}
    	}		
    	
		Console.wtf("CurrentRideStatusFragment","Car Location Update");

    }
    
	
}
