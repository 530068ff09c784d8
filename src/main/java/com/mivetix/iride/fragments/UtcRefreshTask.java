package com.mivetix.iride.fragments;

final class UtcRefreshTask
  implements Runnable
{
  private CurrentRideStatusFragment fragment;

  UtcRefreshTask(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    // Differs from UtcRefreshTask2 only in the UTC5 tag passed on.
    this.fragment.updateTimeCalculated("UTC5");
  }
}
