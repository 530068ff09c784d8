/*
 * Each frame pushes ride-now right and fades it out while ride-later widens by the same elapsed
 * pixels. Example: startX 185, spacing 10 and duration 195 end with ride-now at offset 400, alpha
 * 0, and ride-later 380 wide.
 */
package com.mivetix.iride.view;

final class DisableRideNowAnimation extends FrameAnimator {
	private DisableRideNowAction parentAction;
	private int startX;
	
	DisableRideNowAnimation(DisableRideNowAction parentAction) {
		super();
		this.parentAction = parentAction;
		this.startX = parentAction.reservationControl.rideNowPosition.right;
	}
	
	public final void onAnimationFrame(final int elapsed, final int duration) {
		parentAction.reservationControl.rideNowWrapper.setLeftOffset((parentAction.reservationControl.spacing << 1) + (startX + elapsed));
		parentAction.reservationControl.rideNowWrapper.setAlpha(1.0f - (((float) elapsed) / ((float) duration)));
		parentAction.reservationControl.rideLaterWrapper.setWidth(startX + elapsed);
	}
}
