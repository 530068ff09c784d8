/*
 * Posted to recompute the time CurrentRideStatusFragment shows; each run calls
 * updateTimeCalculated with the fixed tag UTC6.
 */
package com.mivetix.iride.fragments;

final class PickupTimeRefreshTask
  implements Runnable
{
  private CurrentRideStatusFragment fragment;

  PickupTimeRefreshTask(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    // Differs from DropoffTimeRefreshTask only in the UTC6 tag passed on.
    this.fragment.updateTimeCalculated("UTC6");
  }
}
