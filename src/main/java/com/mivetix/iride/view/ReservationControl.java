/*
 * A frame view holding ride-now, ride-later and an error message, each inside a ResizeWrapper that
 * sets its offset, size and alpha. enableControl, disableControl, enableRideNow and disableRideNow
 * wrap the change in an action handed through ActionInvoker to MapUtils.post. The shown actions
 * check state, start an AnimationThread whose frames drive an animator, and set the new state.
 * While animationThread is set the button listeners drop taps; AnimationEndTask clears it and runs
 * pendingAction.
 */
package com.mivetix.iride.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Console;
import com.yefimchuk.wrappers.ResizeWrapper;

public class ReservationControl extends FrameLayout {
	/**
	 * Container view for our content: the "Ride Now" and "Ride Later" buttons and the error message.
	 */
	private View contentView; 
	
	private Button rideNowButton;
	private Button rideLaterButton;
	
	// Wrappers that position and size the controls
	ResizeWrapper rideNowWrapper;
	ResizeWrapper rideLaterWrapper;
	ResizeWrapper errorWrapper;
	
	TextView errorText;

	int spacing;
	
	// Positioning boundary data
	LayoutBounds basePosition;
	LayoutBounds rideNowPosition;
	LayoutBounds expandedPosition;
	
	// Initialized by LayoutInitializer once the control is laid out
	int width;
	int height;

	/**
	 * 0 once both buttons show, 1 once ride-later shows alone, 2 while the error shows; starts at
	 * 0.
	 */
	int state;
	/**
	 * Read by DisableRideNowAction; when false, hiding ride-now also disables the control.
	 */
	boolean rideLaterEnabled = true;
	private boolean rideNowEnabled = true;
	
	boolean rideNowVisible; // The scroll state. False == Ride Later
	
	Thread animationThread; // Valid animation thread or null
	/**
	 * Set by ShowErrorMessageAction while an animation runs; a newer one replaces an older one,
	 * and AnimationEndTask runs it once.
	 */
	Runnable pendingAction; // Queued action or null
	
	public ReservationControl(Context context) {
		super(context);
		Console.wtf("ReservationControl", "ReservationControl Constructor 1");
		initControl(context);
	}

	public ReservationControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		Console.wtf("ReservationControl", "ReservationControl Constructor 2");
		initControl(context);
	}
	
	/**
	 * Clears rideNowEnabled, so a later disableRideLater also shows the no-services error.
	 */
	public final void markServicesUnavailable(final boolean enabled) {
		rideNowEnabled = false;
	}

	private void initControl(Context context) {
		Console.debug("ReservationControl", "initControl");
		rideNowVisible = true;
		// Twice a rounded-up 2.5dp, so always even, and spacing / 2 in the layout math is exact.
		spacing = 2*((int)Math.ceil(com.payments.cards.validation.CardValidator.dpToPx(context, 2.5f)));

		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.reservation_control_layout, null);

		contentView = layout;

		com.style.views.ViewStyler.style(contentView);

		if (contentView != null) {
			// Get the wrappers from the parent layout.
			rideNowWrapper = (ResizeWrapper) contentView.findViewById(R.id.wrapper_ride_now);
			rideLaterWrapper = (ResizeWrapper) contentView.findViewById(R.id.wrapper_ride_later);
			errorWrapper = (ResizeWrapper) contentView.findViewById(R.id.wrapper_error_message);

			// Get the button controls from within the layout.
			rideNowButton = (Button) contentView.findViewById(R.id.button_ride_now);
			rideLaterButton = (Button) contentView.findViewById(R.id.button_ride_later);
			errorText = (TextView) contentView.findViewById(R.id.text_error_message);

			// Initialize the base position. 
			Console.debug("ReservationControl","initBasePosition");
			// The error starts invisible; the error animations fade it in and the enable
			// animations fade it out.
			errorWrapper.setAlpha(0.0f);
			// Deferred because getWidth and getHeight are zero before layout; the position boxes
			// stay null until it runs.
			this.post(new LayoutInitializer(this));
			this.addView(layout);
		}
	}

	public final void setRideNowClickListener(final View.OnClickListener listener) {
		Console.debug("ReservationControl","setRideNowClick");
		rideNowButton.setOnClickListener(new RideNowClickListener(this, listener));
		
	}

	public final void setRideLaterClickListener(final View.OnClickListener listener) {
		Console.debug("ReservationControl","setRideLaterClick");
		rideLaterButton.setOnClickListener(new RideLaterClickListener(this, listener));
	}

	/**
	 * Applied at once with no animation: ride-later is gone, and ride-now moves to the left gap
	 * with its wrapper width doubled.
	 */
	public final void disableRideLater() {
		Console.debug("ReservationControl","disableRideLater");
		this.rideLaterEnabled = false;
		this.rideLaterWrapper.setVisibility(View.GONE);
		if (this.rideNowWrapper == null) {
			this.rideNowWrapper = (ResizeWrapper) contentView.findViewById(R.id.wrapper_ride_now);
		}
		rideNowWrapper.setLeftOffset(spacing);
		rideNowWrapper.setWidth(rideNowWrapper.getWidth()<<1);
		this.rideNowButton.setWidth(rideNowWrapper.getWidth());
		if (!rideNowEnabled) {
			disableControl(this.getContext().getString(R.string.no_services_available));
		}
	}

	public final void enableControl(final boolean errorMessage) {
		Console.debug("ReservationControl","enabledControl");
		// Has an effect only while the error shows, in state 2.
		this.postAction(new EnableControlAction(this, errorMessage));
	}

	public final void disableControl(final String message) {
		Console.warn("ReservationControl","disabledControl with " + message);
		try {
		// If the error already shows, only the text changes, or a deferred task is queued when an
		// animation is running.
		this.postAction(new ShowErrorMessageAction(this, message));
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public final void enableRideNow() {
		Console.debug("ReservationControl","enabledRideNow");
		// The flag changes at once; the animation waits in the queue.
		this.rideNowEnabled = true;
		this.postAction(new EnableRideNowAction(this));
	}

	public final void disableRideNow() {
		Console.debug("ReservationControl","disabledRideNow");
		this.rideNowEnabled = false;
		this.postAction(new DisableRideNowAction(this));
	}

	private void postAction(Runnable action) {
		Console.debug("ReservationControl","invokeAction");
		com.app.common.util.MapUtils.post(new ActionInvoker(this, action));
	}
}
