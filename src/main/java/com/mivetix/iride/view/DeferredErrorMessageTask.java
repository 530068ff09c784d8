/*
 * Copies the action's message into its control's errorText; both are read when the task runs, not
 * when it is made.
 */
package com.mivetix.iride.view;

/**
 * Sets the error text of a ShowErrorMessageAction that had to wait for an animation.
 */
final class DeferredErrorMessageTask implements Runnable {
	private ShowErrorMessageAction action;

	DeferredErrorMessageTask(ShowErrorMessageAction action) {
		this.action = action;
	}

	public final void run() {
		this.action.reservationControl.errorText.setText(this.action.message);
	}
}
