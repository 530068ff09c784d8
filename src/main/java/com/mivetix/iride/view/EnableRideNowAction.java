/*
 * Starts the slide that brings Ride Now back: an AnimationThread targets rideNowPosition.right
 * plus spacing and ends with a HideRideLaterAnimation. Visibility and state 0 are set as soon as
 * the thread starts, not when it ends, so a second run during the slide does nothing.
 */
package com.mivetix.iride.view;

import com.mivetix.iride.common.Console;

/**
 * Mirror of DisableRideNowAction: brings Ride Now back beside Ride Later. It acts only from state 1
 * and only after layout.
 */
final class EnableRideNowAction implements Runnable {
	final ReservationControl reservationControl;

	EnableRideNowAction(ReservationControl reservationControl) {
		this.reservationControl = reservationControl;
	}

	public final void run() {
		if (this.reservationControl.state == 1 && this.reservationControl.rideNowPosition != null) {
			Console.debug("ReservationControl", "startAnimation");
			this.reservationControl.animationThread = new AnimationThread(
					this.reservationControl,
					this.reservationControl.rideNowPosition.right + this.reservationControl.spacing,
					new HideRideLaterAnimation(this)
					);
			this.reservationControl.animationThread.start();
			this.reservationControl.rideNowVisible = true;
			this.reservationControl.state = 0;
		}
	}
}
