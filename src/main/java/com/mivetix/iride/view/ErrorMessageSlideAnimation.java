/*
 * Pushes ride-now right and ride-later left by the elapsed pixels, fading both out while the error
 * fades in.
 */
package com.mivetix.iride.view;

final class ErrorMessageSlideAnimation extends FrameAnimator {
	private ShowErrorMessageAction parentAction;
	private int startX;
	private int endX;
	
	ErrorMessageSlideAnimation(ShowErrorMessageAction parentAction) {
		super();
		this.parentAction = parentAction;
		this.startX = parentAction.reservationControl.spacing;
		// endX equals rideNowPosition.left. With duration d = base width + 1.5 gaps, ride-later
		// ends at s - d and ride-now at endX + d, the points EnableResetAnimation starts from.
		this.endX = parentAction.reservationControl.basePosition.right + (parentAction.reservationControl.spacing << 1);
	}
	
	public final void onAnimationFrame(final int elapsed, final int duration) {
		float complement = 1 - (((float) elapsed) / ((float) duration));
        parentAction.reservationControl.rideNowWrapper.setLeftOffset(endX + elapsed);
        parentAction.reservationControl.rideNowWrapper.setAlpha(complement);
        parentAction.reservationControl.rideLaterWrapper.setLeftOffset(startX - elapsed);
        parentAction.reservationControl.rideLaterWrapper.setAlpha(complement);
		parentAction.reservationControl.errorWrapper.setAlpha(1.0f - complement);
	}
}
