/*
 * Runs the current-ride status screen. On resume it registers on an event bus, puts a fresh
 * ActiveStatusFragment in the status frame, and queues either a no-active-job task or an
 * active-job request, depending on whether a confirmation number is stored. Static tables turn
 * status strings and socket command names into integer codes. connect opens a web socket for the
 * user when none is open, and showCarInfo subscribes to the driver and adds a right-hand
 * CarInfoFragment panel. Pause, stop, destroy and resume all drop the socket client through
 * disconnect.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.corporatetrans.omni.R;
import com.google.android.gms.maps.model.LatLng;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.app.common.util.MapUtils;
import com.style.views.ViewStyler;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;
import com.mivetix.iride.common.QueueDispatcher;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.model.RideDetails;
import com.mivetix.iride.net.SslSocketFactory;
import com.mivetix.iride.resource.ServerUrls;

import java.net.Socket;
import java.net.URI;
import java.util.HashMap;

import org.json.JSONObject;

public class StatusFragment extends BaseFragment
{
	/**
	 * Several spellings can share one code, for example both "ENROUTE" and "INROUTE" map to 2.
	 */
	private static final String[] NEW_STATES = { "NEW" };
	private static final String[] CAR_ASSIGN_STATES = { "CARASSIGN", "CAR ASSIGN" };
	private static final String[] EN_ROUTE_STATES = { "ENROUTE", "INROUTE" };
	private static final String[] ON_LOCATION_STATES = { "ONLOCATION" };
	private static final String[] LOADED_STATES = { "LOADED", "MADEPICKUP" };
	private static final String[] DROPPED_OFF_STATES = { "DROPPEDOFF", "COMPLETED", "CLOSED" };
	private static final String[] CANCELLED_STATES = { "CANCELLED" };
	static HashMap statusCodes = new HashMap();
	static HashMap commandCodes;
	Context context;
	StatusSocketClient socketClient;
	CarInfoFragment carInfoFragment;
	DeferredViewFragment statusFragment;
	LinearLayout buttonLayout;
	ImageButton extraButton;
	LatLng location;
	private FragmentManager fragmentManager;
	RideDetails job;
	MainThreadBus subscription;
	boolean infoShown;


	/**
	 * Status codes run from 0 for NEW to 6 for CANCELLED. The keys are upper case, and
	 * applyJobStatus upper-cases a status before lookup, so "enroute" becomes "ENROUTE" and gets
	 * 2. "CAR ASSIGN", with its space, is a key of its own.
	 */
	static
	{
		mapStatuses(NEW_STATES, 0);
		mapStatuses(CAR_ASSIGN_STATES, 1);
		mapStatuses(EN_ROUTE_STATES, 2);
		mapStatuses(ON_LOCATION_STATES, 3);
		mapStatuses(LOADED_STATES, 4);
		mapStatuses(DROPPED_OFF_STATES, 5);
		mapStatuses(CANCELLED_STATES, 6);

		commandCodes = new HashMap();

		// The three job-status commands share code 0, and the two driver-location commands share
		// code 1.
		String[] endTripCommands = { "consumersubscribejob", "dispatchupdatestatus", "driverupdatestatus" };
		mapCommands(endTripCommands, 0);

		String[] driverLocationCommands = { "consumersubscribedriver", "position" };
		mapCommands(driverLocationCommands, 1);
	}

	// Returns the code of a socket command, or -1 if the command is unknown
	static int getCommandCode(String command)
	{
		// Lookup ignores case: "Position" becomes "position" and gives 1, while a name not in the
		// table gives -1.
		String key = command.toLowerCase();
		Integer code = (Integer) commandCodes.get(key);
		return code == null ? -1 : code.intValue();
	}

	static void checkActiveJob(StatusFragment fragment, ReadyCallback callback)
	{
		// The progress dialog is shown on the calling thread before the check starts on a
		// background thread that is given the callback.
		Dialogs.showProgress(fragment.context, R.string.please_wait, false);
		new BackgroundCheckThread(fragment, callback).start();
	}

	static void showCarInfo(StatusFragment fragment, Runnable onReady)
	{
		SherlockFragmentActivity sherlockActivity = fragment.getSherlockActivity();
		// Only a HomeActivity host gets the panel; with any other host nothing happens and onReady
		// never runs.
		if (sherlockActivity != null && sherlockActivity instanceof HomeActivity) {
			try {
				JSONObject command = new JSONObject();
				command.put("command", "consumersubscribedriver");
				// A null driver or socketClient throws inside this try and is caught below, so the
				// panel is still set up.
				command.put("driver", fragment.job.getDriver().getDriverId());
				fragment.socketClient.sendCommand(command);
			}
			catch (Exception e) {
				// The car info is shown even if subscribing to the driver fails
			}
			HomeActivity activity = (HomeActivity) sherlockActivity;
			SlidingMenu menu = activity.getSlidingMenu();
			fragment.extraButton.setImageResource(R.drawable.info);
			fragment.extraButton.setOnClickListener(new MenuToggleListener(fragment, menu));
			// In the SlidingMenu library, mode 2 allows both the left menu and the secondary right
			// menu, and touch mode 1 is full-screen swiping. onCreateView and onDestroy set the
			// mode back to 0, which is left only.
			menu.setMode(2);
			menu.setSecondaryMenu(R.layout.carinfo_frame);
			menu.setSecondaryShadowDrawable(R.drawable.shadowright);
			menu.setTouchModeAbove(1);
			fragment.carInfoFragment = new CarInfoFragment();
			// The new fragment has no view yet at this point, so onReady is queued and runs once
			// the committed transaction creates that view.
			fragment.carInfoFragment.runWhenReady(onReady);
			FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.carinfo_frame, fragment.carInfoFragment);
			transaction.commit();
			fragment.buttonLayout.setVisibility(View.VISIBLE);
		}
	}

	static boolean setInfoShown(StatusFragment fragment, boolean shown)
	{
		fragment.infoShown = true;
		return true;
	}

	static void applyJobStatus(StatusFragment fragment, RideDetails job)
	{
		String status = job.getStatus().toUpperCase();
		Integer code = (Integer) statusCodes.get(status);
		if (code != null) {
			code.intValue();
		}
		// The update goes through runWhenReady, so it is applied only after the status child's
		// view exists.
		fragment.statusFragment.runWhenReady(new RideUpdateRunnable(fragment, job));
	}

	private static void mapStatuses(String[] states, int code)
	{
		for (int n = 0; n < states.length; n++)
		{
			// If a string appears twice, a later call overwrites the earlier code.
			statusCodes.put(states[n], Integer.valueOf(code));
		}
	}

	private static void mapCommands(String[] commands, int code)
	{
		for (int n = 0; n < commands.length; n++) {
			// Unlike mapStatuses, this keeps the first code given for a command name.
			if (commandCodes.get(commands[n]) == null) {
				commandCodes.put(commands[n], Integer.valueOf(code));
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_status, null);

		SherlockFragmentActivity sherlockActivity = getSherlockActivity();
		this.fragmentManager = getFragmentManager();
		this.context = sherlockActivity;

		// The header is inflated apart from the screen layout and passed, along with the action
		// bar, to Dialogs.setupActionBar below.
		View v = inflater.inflate(R.layout.main_header, null);

		this.buttonLayout = ((LinearLayout)v.findViewById(R.id.layoutButton));
		this.extraButton = ((ImageButton)v.findViewById(R.id.buttonExtra));

		// Only an INVISIBLE button is made visible; a button set to GONE stays hidden.
		if (this.extraButton.getVisibility() == View.INVISIBLE) {
			this.extraButton.setVisibility(View.VISIBLE);
		}
		// This cast assumes the host is a HomeActivity; any other host throws a ClassCastException
		// here.
		HomeActivity activity = (HomeActivity)sherlockActivity;
		SlidingMenu menu = activity.getSlidingMenu();

		ImageButton btn = (ImageButton)v.findViewById(R.id.btn_list);


		btn.setOnClickListener(new InfoMenuClickListener(this, menu, activity));
		menu.setTouchModeAbove(1);
		// The screen starts with only the left menu; showCarInfo adds the right panel later.
		menu.setMode(0);
		this.infoShown = false;

		ActionBar ab = sherlockActivity.getSupportActionBar();

		Dialogs.setupActionBar(ab,v);
		ViewStyler.style((ViewGroup)rootView);

		return rootView;
	}

	private void disconnect()
	{
		if (this.socketClient != null){
			this.socketClient.ensureConnected();
		}
		// The field is cleared in every case, so the next connect builds a new client.
		this.socketClient = null;
	}

	public void onPause()
	{
		disconnect();
		super.onPause();
	}

	public void onStop()
	{
		disconnect();
		super.onStop();
	}

	public void onDestroy()
	{
		disconnect();

		((HomeActivity)getSherlockActivity()).getSlidingMenu().setMode(0);

		super.onDestroy();
	}




	public void onResume()
	{
		super.onResume();
		this.subscription = new MainThreadBus(AppComponent.getInstance());
		this.subscription.register(this);

		disconnect();

		MenuFragment.highlight(R.id.menu_link_current_ride);

		this.statusFragment = new ActiveStatusFragment();
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();

		// The first resume adds the child and later resumes replace it, so the frame holds one
		// status child at a time.
		if (this.fragmentManager.findFragmentById(R.id.status_frame) == null) {
			transaction.add(R.id.status_frame, this.statusFragment);
		}
		else {
			transaction.replace(R.id.status_frame, this.statusFragment);
		}
		AppState.displayMetrics = getActivity().getResources().getDisplayMetrics();

		transaction.commit();

		String confirmationNum = MapUtils.getConfirmationNumber();

		// A null or empty confirmation number means there is no active ride to request.
		if ((confirmationNum == null) || (confirmationNum.length() == 0))
		{
			QueueDispatcher.enqueueTask(new NoActiveJobCallback(this));
		}
		else{
			Console.wtf("StatusFragment","onResume confirmationNum not null");
			QueueDispatcher.enqueueTask(new ActiveJobRequest(this));
		}

	}

	final boolean connect()
	{
		boolean connected;
		try {
			connected = true;
			// A new client is built only when there is no client, no connection, or a connection
			// that is not open; an open connection returns true without doing anything.
			if ((this.socketClient == null) || (this.socketClient.getConnection() == null) || (!this.socketClient.getConnection().isOpen()))
			{
				if (this.context != null) {
					LoginPrefs loginPrefs = new LoginPrefs(this.context);
					// The user id goes in as the query, so a base URL followed by user id 42
					// becomes that base plus "?id=42".
					String socketUrl = ServerUrls.getSocketUrl(this.context) + "?" + "id" + "=" + loginPrefs.getUserId();
					URI uri = new URI(socketUrl);
					this.socketClient = new StatusSocketClient(this, uri);
					// Only secure web socket URLs get the custom SSL socket. A failure building it
					// is rethrown and then turned into a false result by the outer catch.
					if (socketUrl.startsWith("wss://")) {
						try {
							SslSocketFactory sf = new SslSocketFactory();
							Socket socket = sf.createSocket();
							this.socketClient.setSocket(socket);
						}
						catch (Exception e) {
							throw new RuntimeException(e.getMessage());
						}
					}
					// connectBlocking waits until the opening handshake succeeds or fails, so the
					// calling thread blocks for that time.
					if (!this.socketClient.connectBlocking())
						connected = false;
				}
				else {
					// Without a context no URL can be built, so the result is false.
					connected = false;
				}
			}
		}
		catch (Exception e)
		{
			connected = false;
		}
		return connected;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.action_status_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
}
