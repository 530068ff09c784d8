package com.mivetix.iride.fragments;

final class UtcRefreshTask2
  implements Runnable
{
  private CurrentRideStatusFragment fragment;

  UtcRefreshTask2(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    // Differs from UtcRefreshTask only in the UTC6 tag passed on.
    this.fragment.updateTimeCalculated("UTC6");
  }
}
