/*
 * Slides both buttons in from the left together, fading them in and the error out, with ride-later
 * held at half the expanded width.
 */
package com.mivetix.iride.view;

final class EnableSlideWithMoveAnimation extends FrameAnimator {
	private EnableControlAction parentAction; 
	private int hiddenOffset;
	
	EnableSlideWithMoveAnimation(EnableControlAction parentAction) {
		super();
		this.parentAction = parentAction;
		this.hiddenOffset = -(parentAction.reservationControl.expandedPosition.right + parentAction.reservationControl.spacing);
	}

	public final void onAnimationFrame(final int elapsed, final int duration) {
		float complement = 1 - (((float) elapsed) / ((float) duration));
		parentAction.reservationControl.rideLaterWrapper.setLeftOffset(hiddenOffset + elapsed);
		parentAction.reservationControl.rideLaterWrapper.setAlpha(1.0f - complement);
		parentAction.reservationControl.rideLaterWrapper.setWidth(parentAction.reservationControl.expandedPosition.right / 2);
		// Ride-now trails one base width plus a gap behind ride-later; at elapsed = R + 2s it
		// lands at base width + 2s, which is rideNowPosition.left.
		parentAction.reservationControl.rideNowWrapper.setLeftOffset(hiddenOffset + parentAction.reservationControl.basePosition.right + parentAction.reservationControl.spacing + elapsed);
		parentAction.reservationControl.rideNowWrapper.setAlpha(1.0f - complement);
		parentAction.reservationControl.errorWrapper.setAlpha(complement);
	}
}
