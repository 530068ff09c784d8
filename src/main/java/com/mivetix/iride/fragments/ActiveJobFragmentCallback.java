/*
 * Receives the result of an active-job lookup started by a side-menu click, and each of its three
 * outcomes ends by opening that menu entry's target fragment. A found job has its id stored
 * through MapUtils, no job clears the stored job, and an error is only logged before the same
 * fragment switch.
 */
package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

final class ActiveJobFragmentCallback implements ActiveJobListener {
  private void selectFragment() {
    Dialogs.log("MenuFrag3");
    
    Console.wtf("Menu Fragment", "");
    
    // Uses the clicked entry's index to pick its class from MenuFragment.targetClasses, then
    // switches through the listener's showFragment.
    this.parent.showFragment(MenuFragment.targetClasses[this.parent.index]);
  }// selectFragment

  private MenuItemClickListener parent;

  ActiveJobFragmentCallback(MenuItemClickListener parent) {
    this.parent = parent;
  }// ActiveJobFragmentCallback

  @Override
  public void onActiveJob(String jsonText) {
    MapUtils.setActiveJobId(jsonText);
    
    this.selectFragment();
  }// onActiveJob

  @Override
  public void onNoActiveJob() {
    MapUtils.clearActiveJob();
    
    this.selectFragment();
  }// onNoActiveJob

  @Override
  public void onError(String message) {
    Console.error("Menu Fragment", "Can't load active job, message: " + message);
    
    this.selectFragment();
  }// onError

}// ActiveJobFragmentCallback
