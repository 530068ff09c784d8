/*
 * Runnable that sets the fragment's lastStatusTime to null when run.
 */
package com.mivetix.iride.fragments;

final class ClearFieldTask
  implements Runnable
{
  private CurrentRideStatusFragment fragment;

  ClearFieldTask(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    this.fragment.lastStatusTime = null;
  }
}
