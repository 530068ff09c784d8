/*
 * Starts a new ride from the ride status screen. It clears the fragment's rideDroppedOff flag,
 * replaces the shared NewRideFragment in AppState, shows it when the host is a HomeActivity, and
 * then resets ride state through MapUtils.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.common.util.MapUtils;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;

final class NewRideClickListener
  implements View.OnClickListener
{
  private CurrentRideStatusFragment fragment;

  NewRideClickListener(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View invitedView)
  {
    this.fragment.rideDroppedOff = false;
    Console.wtf("CurrentRideStatusFragment", "NRF instance 3");
    // A new NewRideFragment is stored in AppState.newRideFragment even when no HomeActivity hosts the
    // fragment. Ride state is reset either way.
    AppState.newRideFragment = new NewRideFragment();
    FragmentActivity activity = fragment.getActivity();
    if (activity != null && activity instanceof HomeActivity)
    {
        ((HomeActivity) fragment.getActivity()).showFragment(AppState.newRideFragment);
    }
    MapUtils.resetRideState();
  }
}
