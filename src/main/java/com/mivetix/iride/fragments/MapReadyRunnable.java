/*
 * Creates a new CurrentRideStatusFragment, stores it in the shared AppState.statusFragment field
 * and shows it through the new-ride fragment's home activity.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

final class MapReadyRunnable implements Runnable {
  @Override
  public void run() {
    AppState.statusFragment = new CurrentRideStatusFragment();

    fragment.homeActivity.showFragment(AppState.statusFragment);

    Dialogs.log("OnActResult1");

  }// run

  private NewRideFragment fragment;

  MapReadyRunnable(NewRideFragment fragmentRef) {
    fragment = fragmentRef;
  }// MapReadyRunnable

}// MapReadyRunnable
