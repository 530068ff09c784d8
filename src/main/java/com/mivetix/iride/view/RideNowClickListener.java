/*
 * Same guard for ride-now: the wrapped listener runs only while animationThread is null, so a tap
 * mid-animation is logged and ignored.
 */
package com.mivetix.iride.view;

import android.view.View;

import com.mivetix.iride.common.Console;

final class RideNowClickListener implements View.OnClickListener {
	private ReservationControl reservationControl;
	private View.OnClickListener listener;
	
	RideNowClickListener(ReservationControl reservationControl, View.OnClickListener listener) {
		this.reservationControl = reservationControl;
		this.listener = listener;
	}
	
	public final void onClick(final View view) {
		
		if (!false && this.reservationControl.animationThread == null) {
			this.listener.onClick(view);
		} else {

			Console.wtf("reservationControl", "mLocked or thread !null 188");
		}
	}
}
