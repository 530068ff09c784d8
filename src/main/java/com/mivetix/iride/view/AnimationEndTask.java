/*
 * Runs after an animation ends: clears the control's animation thread, then runs any queued
 * pending action once.
 */
package com.mivetix.iride.view;

final class AnimationEndTask implements Runnable {
	private AnimationThread owner;
	
	AnimationEndTask(AnimationThread owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.reservationControl.animationThread = null;
		if (owner.reservationControl.pendingAction != null) {
			Runnable action = owner.reservationControl.pendingAction;
			// Cleared before running, so the action can queue another one.
			owner.reservationControl.pendingAction = null;
			action.run();
		}
	}
}
