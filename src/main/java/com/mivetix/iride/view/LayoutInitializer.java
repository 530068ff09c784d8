/*
 * Reads the control's current size and computes three boxes: base for ride-later in the left half,
 * rideNowPosition for the right half, and expandedPosition for one button across the full width.
 * It applies the first two to the wrappers. The actions and animators derive their offsets and
 * durations from these boxes and spacing. Example: width 400, height 100 and spacing 10 give two
 * 185 by 80 buttons at offsets 10 and 205, and an expanded width of 380.
 */
package com.mivetix.iride.view;

final class LayoutInitializer implements Runnable {
	private ReservationControl reservationControl;
	
	LayoutInitializer(ReservationControl reservationControl) {
		this.reservationControl = reservationControl;
	}
	
	public final void run() {
    	this.reservationControl.width = this.reservationControl.getWidth();
		this.reservationControl.height = this.reservationControl.getHeight();

		this.reservationControl.basePosition = new LayoutBounds();
    	this.reservationControl.basePosition.left = this.reservationControl.spacing;
		this.reservationControl.basePosition.top = this.reservationControl.spacing;
		// Two equal buttons share the width left after three gaps: outer left, middle and outer
		// right.
		this.reservationControl.basePosition.right = (this.reservationControl.width - (3*this.reservationControl.spacing)) / 2;
		// right and bottom are a width and a height, not edges: here the height minus the top and
		// bottom gaps.
		this.reservationControl.basePosition.bottom = this.reservationControl.height -(this.reservationControl.spacing<<1);

		this.reservationControl.rideLaterWrapper.setLeftOffset(this.reservationControl.basePosition.left);
		this.reservationControl.rideLaterWrapper.setTopOffset(this.reservationControl.basePosition.top);
		this.reservationControl.rideLaterWrapper.setWidth(this.reservationControl.basePosition.right);
		this.reservationControl.rideLaterWrapper.setHeight(this.reservationControl.basePosition.bottom);

		this.reservationControl.rideNowPosition = new LayoutBounds();
		// Left gap, then the ride-later width, then the middle gap.
		this.reservationControl.rideNowPosition.left = this.reservationControl.basePosition.right + (this.reservationControl.spacing << 1);
		this.reservationControl.rideNowPosition.top = this.reservationControl.spacing;
		this.reservationControl.rideNowPosition.right = this.reservationControl.basePosition.right;
		this.reservationControl.rideNowPosition.bottom = this.reservationControl.basePosition.bottom;

		this.reservationControl.rideNowWrapper.setLeftOffset(this.reservationControl.rideNowPosition.left);
		this.reservationControl.rideNowWrapper.setTopOffset(this.reservationControl.rideNowPosition.top);
		this.reservationControl.rideNowWrapper.setWidth(this.reservationControl.rideNowPosition.right);
		this.reservationControl.rideNowWrapper.setHeight(this.reservationControl.rideNowPosition.bottom);

		this.reservationControl.expandedPosition = new LayoutBounds();
		this.reservationControl.expandedPosition.left = this.reservationControl.spacing;
		this.reservationControl.expandedPosition.top = this.reservationControl.spacing;
		this.reservationControl.expandedPosition.right = this.reservationControl.width - (this.reservationControl.spacing << 1);
		this.reservationControl.expandedPosition.bottom = this.reservationControl.height - (this.reservationControl.spacing << 1);
	}
}
