/*
 * Slides ride-later left from one gap in and fades it out while the error fades in. With
 * ShowErrorMessageAction's duration of R + 2s it ends at -(R + s), the offset the enable
 * animations start from.
 */
package com.mivetix.iride.view;

final class ErrorMessageFadeAnimation extends FrameAnimator {
	private ShowErrorMessageAction parentAction;
	private int startX;
	
	ErrorMessageFadeAnimation(ShowErrorMessageAction parentAction) {
		super();
		this.parentAction = parentAction;
		this.startX = parentAction.reservationControl.spacing;
	}
	
	public final void onAnimationFrame(final int elapsed, final int duration) {
		float complement = 1 - (((float) elapsed) / ((float) duration));
		parentAction.reservationControl.rideLaterWrapper.setLeftOffset(startX - elapsed);
		parentAction.reservationControl.rideLaterWrapper.setAlpha(complement);
		parentAction.reservationControl.errorWrapper.setAlpha(1.0f - complement);
	}
}
