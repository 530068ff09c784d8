/*
 * Continuation of MenuItemClickListener. It reads the parent's menuFragment context and its index
 * into MenuFragment.targetClasses, so the parent must keep both until the reply. On success it
 * only starts the active-job load, whose ActiveJobMenuCallback wraps this object and takes over
 * showing the fragment.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.client.config.ConfigListener;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

/**
 * Continues a ride-now click after the config read. Either way the clicked entry's target fragment
 * is shown: on error right away after the error dialog, on success only after the active job has
 * been loaded.
 */
final class MenuConfigReadCallback implements ConfigListener {
  MenuConfigReadCallback(MenuItemClickListener parent) {
    this.parent = parent;
  }// MenuConfigReadCallback
  
  final MenuItemClickListener parent;
  
  @Override
  public void onFailure(String message) {
    // Closes the progress before the error alert opens.
    Dialogs.log("MenuFrag2");
    
    Dialogs.showMessage(this.parent.menuFragment.context, "Can't read config");
    
    // The fragment is shown right after the alert opens, without waiting for the user to dismiss
    // it.
    this.parent.showFragment(MenuFragment.targetClasses[this.parent.index]);
    
  }// onFailure

  @Override
  public void onSuccess(JSONObject json) {
    Console.debug("Menu Fragment", "Config read successfully");
    
    ActiveJobManager.loadActiveJob(
        this.parent.menuFragment.context,
        new ActiveJobMenuCallback(this));
    
  }// onSuccess
  
}// MenuConfigReadCallback
