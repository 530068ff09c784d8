/*
 * Runs the fragment's updateTimeCalculated with a fixed tag, and keeps a strong reference to the
 * fragment for as long as the runnable is held.
 */
package com.mivetix.iride.fragments;

final class DropoffTimeRefreshTask
  implements Runnable
{
  private CurrentRideStatusFragment fragment;

  DropoffTimeRefreshTask(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    // Differs from PickupTimeRefreshTask only in the UTC5 tag passed on.
    this.fragment.updateTimeCalculated("UTC5");
  }
}
