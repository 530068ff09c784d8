/*
 * When run, opens a new UpcomingRidesFragment through the home activity held by the given new-ride
 * fragment.
 */
package com.mivetix.iride.fragments;

final class ShowFragmentRunnable implements Runnable {
  @Override
  public void run() {
    UpcomingRidesFragment frag = new UpcomingRidesFragment();
    fragment.homeActivity.showFragment(frag);
  }// run

  private NewRideFragment fragment;

  ShowFragmentRunnable(NewRideFragment newRideFragment) {
    fragment = newRideFragment;
  }// ShowFragmentRunnable

}// ShowFragmentRunnable
