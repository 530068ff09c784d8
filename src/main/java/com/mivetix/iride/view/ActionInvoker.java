/*
 * Used by ReservationControl. While an animation thread is set, the action replaces whatever
 * pending action was stored, so only the latest deferred action survives.
 */
package com.mivetix.iride.view;

/**
 * Runs an action on the UI thread, or keeps it in the single pending slot while an animation runs.
 */
final class ActionInvoker implements Runnable {
	private ReservationControl reservationControl;
	private Runnable action;

	ActionInvoker(ReservationControl reservationControl, Runnable action) {
		this.reservationControl = reservationControl;
		this.action = action;
	}

	public final void run() {
		if (this.reservationControl.animationThread == null) {
			this.action.run();
		} else {
			this.reservationControl.pendingAction = this.action;
		}
	}
}
