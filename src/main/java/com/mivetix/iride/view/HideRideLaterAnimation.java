/*
 * Each frame moves ride-now left from two gaps past the expanded width and fades it in, while
 * ride-later shrinks from the expanded width by the same elapsed pixels.
 */
package com.mivetix.iride.view;

final class HideRideLaterAnimation extends FrameAnimator {
	private EnableRideNowAction parentAction;
	private int startX;
	
	HideRideLaterAnimation(EnableRideNowAction parentAction) {
		super();
		this.parentAction = parentAction;
		this.startX = parentAction.reservationControl.expandedPosition.right;
	}
	
	public final void onAnimationFrame(final int elapsed, final int duration) {
		parentAction.reservationControl.rideNowWrapper.setLeftOffset((parentAction.reservationControl.spacing << 1) + (startX - elapsed));
		parentAction.reservationControl.rideNowWrapper.setAlpha((float) elapsed / duration);
		parentAction.reservationControl.rideLaterWrapper.setWidth(startX - elapsed);
	}
}
