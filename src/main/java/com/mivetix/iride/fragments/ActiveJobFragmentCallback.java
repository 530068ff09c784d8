package com.mivetix.iride.fragments;

import com.shared.core.util.MapUtils;
import com.mivetix.iride.client.activejob.ActiveJobListener;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

/**
 * Active-job step used when the config read was skipped because it ran within the last minute. All
 * three outcomes end by showing the clicked entry's target fragment.
 */
final class ActiveJobFragmentCallback implements ActiveJobListener {
  private void selectFragment() {
    Dialogs.log("MenuFrag3");
    
    Console.wtf("Menu Fragment", "");
    
    this.parent.showFragment(MenuFragment.targetClasses[this.parent.index]);
  }// selectFragment

  private MenuItemClickListener parent;

  ActiveJobFragmentCallback(MenuItemClickListener parent) {
    this.parent = parent;
  }// ActiveJobFragmentCallback

  @Override
  public void onActiveJobLoaded(String jsonText) {
    // The job is saved or cleared before selectFragment, so the stored state is current when the
    // switch starts.
    MapUtils.saveActiveJob(jsonText);
    
    this.selectFragment();
  }// onActiveJobLoaded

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
