/*
 * Disables the ride-later option of the reservation control in NewRideFragment's shared root view
 * whenever FeatureFlags.isEnabled() returns false.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.resource.FeatureFlags;
import com.mivetix.iride.view.ReservationControl;

final class ReservationControlRunnable implements Runnable {
  @Override
  public void run() {
    if (!FeatureFlags.isEnabled()) {
      ((ReservationControl) NewRideFragment.rootView.findViewById(R.id.reservation_control)).disableRideLater();
    }// if

  }// run

}// ReservationControlRunnable
