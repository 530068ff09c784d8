/*
 * Moves ride-later right and ride-now left by the elapsed pixels from the points
 * EnableControlAction placed them at, fading both buttons in while the error fades out.
 */
package com.mivetix.iride.view;

final class EnableResetAnimation extends FrameAnimator {
	private EnableControlAction parentAction;
	private int startX;
	private int endX;
	
	EnableResetAnimation(EnableControlAction parentAction) {
		super();
		this.parentAction = parentAction;
		// Same start offsets as EnableControlAction sets, so the first frame doesn't jump.
		this.startX = parentAction.reservationControl.basePosition.left - (parentAction.reservationControl.basePosition.right + parentAction.reservationControl.spacing + parentAction.reservationControl.spacing / 2);
		this.endX = parentAction.reservationControl.rideNowPosition.left + (parentAction.reservationControl.basePosition.right + parentAction.reservationControl.spacing + parentAction.reservationControl.spacing / 2);
	}
	
	public final void onAnimationFrame(final int elapsed, final int duration) {
		// complement falls from 1 to 0, so button alpha is elapsed over duration and the error's
		// alpha is its reverse.
		float complement = 1 - (((float) elapsed) / ((float) duration));
		parentAction.reservationControl.rideNowWrapper.setLeftOffset(endX - elapsed);
		parentAction.reservationControl.rideNowWrapper.setAlpha(1.0f - complement);
		parentAction.reservationControl.rideLaterWrapper.setLeftOffset(startX + elapsed);
		parentAction.reservationControl.rideLaterWrapper.setAlpha(1.0f - complement);
		parentAction.reservationControl.errorWrapper.setAlpha(complement);
	}
}
