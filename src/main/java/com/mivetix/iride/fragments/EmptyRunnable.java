/*
 * Runnable whose run does nothing; the fragment passed to it is not kept.
 */
package com.mivetix.iride.fragments;

final class EmptyRunnable
  implements Runnable
{
  EmptyRunnable(CurrentRideStatusFragment fragment)
  {
  }

  @Override
  public final void run()
  {
  }
}
