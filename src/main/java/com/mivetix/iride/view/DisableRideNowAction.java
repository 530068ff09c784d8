/*
 * Hides the ride-now button from the both-buttons state: starts a slide, marks ride-now hidden,
 * shows an error when ride-later is also off, and moves state to 1.
 */
package com.mivetix.iride.view;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Console;

final class DisableRideNowAction implements Runnable {
	final ReservationControl reservationControl;
	
	DisableRideNowAction(ReservationControl reservationControl) {
		this.reservationControl = reservationControl;
	}

	public final void run() {
		// rideNowPosition is null until LayoutInitializer runs, so calls made before layout do
		// nothing.
		if (this.reservationControl.state == 0 && this.reservationControl.rideNowPosition != null) {
			Console.debug("ReservationControl", "startAnimation");
			// Duration in pixels: the button width plus one gap.
			this.reservationControl.animationThread = new AnimationThread(
					this.reservationControl, 
					this.reservationControl.rideNowPosition.right + this.reservationControl.spacing, 
					new DisableRideNowAnimation(this)
					);
			this.reservationControl.animationThread.start();
			this.reservationControl.rideNowVisible = false;
			if (!this.reservationControl.rideLaterEnabled) {
				this.reservationControl.disableControl(this.reservationControl.getContext().getString(R.string.no_vehicles_for_service_type));
			}
			this.reservationControl.state = 1;
		}
	}
}
