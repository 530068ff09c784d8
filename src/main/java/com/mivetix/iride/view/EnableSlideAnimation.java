/*
 * Slides ride-later right from its hidden offset by the elapsed pixels, fading it in and the error
 * out.
 */
package com.mivetix.iride.view;

final class EnableSlideAnimation extends FrameAnimator {
	private EnableControlAction parentAction;
	private int hiddenOffset;
	
	EnableSlideAnimation(EnableControlAction parentAction) {
		super();
		this.parentAction = parentAction;
		// Matches the offset EnableControlAction presets before starting, so the first frame
		// doesn't jump.
		this.hiddenOffset = -(parentAction.reservationControl.expandedPosition.right + parentAction.reservationControl.spacing);
	}
	
	public final void onAnimationFrame(final int elapsed, final int duration) {
		float complement = 1 - (((float) elapsed) / ((float) duration));
		parentAction.reservationControl.rideLaterWrapper.setLeftOffset(hiddenOffset + elapsed);
		parentAction.reservationControl.rideLaterWrapper.setAlpha(1.0f - complement);
		parentAction.reservationControl.errorWrapper.setAlpha(complement);
	}
}
