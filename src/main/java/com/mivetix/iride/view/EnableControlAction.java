/*
 * Brings the buttons back from the error state; in any other state it does nothing. Each branch
 * first places the wrappers where its animator expects them to start, then starts an
 * AnimationThread. With errorMessage set, ride-later slides in alone and state becomes 1.
 * Otherwise both buttons slide in from the left when FeatureFlags.isEnabled() is true, or move
 * back to their side-by-side spots when it is false, and state becomes 0.
 */
package com.mivetix.iride.view;

import com.mivetix.iride.common.Console;
import com.mivetix.iride.resource.FeatureFlags;

final class EnableControlAction implements Runnable {
	final ReservationControl reservationControl;
	private boolean errorMessage;
	
	EnableControlAction(ReservationControl reservationControl, boolean errorMessage) {
		this.reservationControl = reservationControl;
		this.errorMessage = errorMessage;
	}

	public final void run() {
		if (this.reservationControl.state == 2) {
			if(errorMessage){
				// Ride-later starts hidden past the left edge at full expanded width; with this
				// duration it ends at -(R + s) + (R + 2s) = s, the expanded left edge.
				this.reservationControl.rideLaterWrapper.setLeftOffset(-(this.reservationControl.expandedPosition.right + this.reservationControl.spacing));
				this.reservationControl.rideLaterWrapper.setWidth(this.reservationControl.expandedPosition.right);
				Console.debug("ReservationControl", "enabledControl 1");
				Console.debug("ReservationControl", "startAnimation");
				this.reservationControl.animationThread = new AnimationThread(
						this.reservationControl, 
						this.reservationControl.expandedPosition.right + (this.reservationControl.spacing << 1),
						new EnableSlideAnimation(this)
						);
				this.reservationControl.animationThread.start();
				this.reservationControl.state = 1;
			} else {
				if (FeatureFlags.isEnabled()) {
					this.reservationControl.rideLaterWrapper.setLeftOffset(-(this.reservationControl.expandedPosition.right + this.reservationControl.spacing));
					this.reservationControl.rideLaterWrapper.setWidth(this.reservationControl.expandedPosition.right);
					Console.debug("ReservationControl", "enabledControl 2");
					Console.debug("ReservationControl", "startAnimation");
					this.reservationControl.animationThread = new AnimationThread(
							this.reservationControl, 
							this.reservationControl.expandedPosition.right + (this.reservationControl.spacing << 1),
							new EnableSlideWithMoveAnimation(this)
							);
					this.reservationControl.animationThread.start();
					this.reservationControl.rideNowVisible = true;
					this.reservationControl.state = 0;
				} else {
					// Let d = base width + 1.5 gaps; ride-later starts d left of its base spot and
					// ride-now d right of its own, and a duration of d brings each home. Example:
					// width 400 and spacing 10 give d = 200, so ride-later goes from -190 to 10
					// and ride-now from 405 to 205.
					this.reservationControl.rideLaterWrapper.setLeftOffset(this.reservationControl.basePosition.left - (this.reservationControl.basePosition.right + this.reservationControl.spacing + this.reservationControl.spacing / 2));
					this.reservationControl.rideLaterWrapper.setWidth(this.reservationControl.basePosition.right);
					this.reservationControl.rideNowWrapper.setLeftOffset(this.reservationControl.rideNowPosition.left + (this.reservationControl.basePosition.right + this.reservationControl.spacing + this.reservationControl.spacing / 2));
					this.reservationControl.rideNowWrapper.setWidth(this.reservationControl.rideNowPosition.right);
					Console.debug("ReservationControl", "enabledControl 3");
					Console.debug("ReservationControl", "startAnimation");
					this.reservationControl.animationThread = new AnimationThread(
							this.reservationControl, 
							this.reservationControl.basePosition.right + this.reservationControl.spacing + this.reservationControl.spacing / 2,
							new EnableResetAnimation(this)
							);
					this.reservationControl.animationThread.start();
					this.reservationControl.rideNowVisible = true;
					this.reservationControl.state = 0;
					Console.debug("ReservationControl", "enabledControl 4");
				}
			}
		}
		
	}
}
