/*
 * Shows an error in place of the buttons. Outside state 2 it sets the text, slides both buttons
 * out when ride-now is visible or only ride-later otherwise, and sets state 2. Already in state 2,
 * it swaps the text when no animation runs, or else queues a DeferredErrorMessageTask as
 * pendingAction.
 */
package com.mivetix.iride.view;

import com.mivetix.iride.common.Console;

final class ShowErrorMessageAction implements Runnable {
	final ReservationControl reservationControl;
	final String message;
	
	ShowErrorMessageAction(ReservationControl reservationControl, String message) {
		this.reservationControl = reservationControl;
		this.message = message;
	}
	
	public final void run() {
		if (this.reservationControl.state != 2) {
			this.reservationControl.errorText.setText(this.message);
			// The fade-in starts from fully transparent.
			this.reservationControl.errorWrapper.setAlpha(0.0f);
			// Start animating to the error message position
			if (this.reservationControl.rideNowVisible) {
				Console.debug("ReservationControl", "startAnimation");
				// Same distance that EnableControlAction's reset branch uses, so the reset starts
				// where this ends.
				this.reservationControl.animationThread = new AnimationThread(
						this.reservationControl,
						this.reservationControl.basePosition.right + this.reservationControl.spacing + this.reservationControl.spacing / 2,
						new ErrorMessageSlideAnimation(this)
						);
				this.reservationControl.animationThread.start();
			} else {
				Console.debug("ReservationControl", "startAnimation");
				// Moves ride-later from one gap in to its hidden offset.
				this.reservationControl.animationThread = new AnimationThread(
						this.reservationControl,
						this.reservationControl.expandedPosition.right + (this.reservationControl.spacing << 1),
						new ErrorMessageFadeAnimation(this)
					);
				this.reservationControl.animationThread.start();
			}
			this.reservationControl.state = 2;
		} else {
			if (this.reservationControl.animationThread != null) {
				this.reservationControl.pendingAction = new DeferredErrorMessageTask(this);
			} else {
				this.reservationControl.errorText.setText(this.message);
			}
		}
	}
}
