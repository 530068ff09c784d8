/*
 * Receives the result of an active-job lookup made on behalf of a MenuConfigReadCallback. A found
 * job is stored through MapUtils, no job clears it, and an error is logged, and each of the three
 * outcomes then shows the target fragment of the menu entry behind that callback.
 */
package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

final class ActiveJobMenuCallback implements ActiveJobListener {
  private void selectFragment() {
    Dialogs.log("MenuFrag1");
    
    Console.wtf("Menu Fragment", "");
    // Follows two parent links, config-read callback then menu item listener, to reach the clicked
    // entry's index and its showFragment.
    this.parent.parent.showFragment(MenuFragment.targetClasses[this.parent.parent.index]);
  }// selectFragment

  private MenuConfigReadCallback parent;

  ActiveJobMenuCallback(MenuConfigReadCallback parent) {
    this.parent = parent;
  }// ActiveJobMenuCallback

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

}// ActiveJobMenuCallback
