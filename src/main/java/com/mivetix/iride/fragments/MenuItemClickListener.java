/*
 * Handles a click on one side-menu entry, identified by its index into MenuFragment's linkIds and
 * targetClasses arrays. The ride-now entry, unless already selected, shows a progress dialog and
 * either re-reads the config through MenuConfigReadCallback or, if that was done within the last
 * minute, loads the active job with ActiveJobFragmentCallback, which then shows this entry's
 * target fragment. Payment and call entries have their own handling, and every other entry
 * switches straight to its target class.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.format.Time;
import android.view.View;

import com.corporatetrans.omni.R;
import com.app.common.util.MapUtils;
import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.client.config.ConfigApi;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

final class MenuItemClickListener implements View.OnClickListener {
  final int index;
  
  final MenuFragment menuFragment;

  /**
   * menuFragment supplies the context and starts activities, while menuFragmentRef is the fragment
   * passed to MenuFragment.switchFragment.
   */
  MenuItemClickListener(final MenuFragment menuFragment, MenuFragment menuFragmentRef, View[] menuViews, int index) {
    this.menuFragment = menuFragment;
    this.menuFragmentRef = menuFragmentRef;
    this.menuViews = menuViews;
    this.index = index;
  }

  private MenuFragment menuFragmentRef;
  private View[] menuViews;

  /**
   * BaseFragment.instantiate may return null; only CurrentRideStatusFragment has a fallback, built
   * directly, stored in AppState.statusFragment and with this entry's view marked selected. The
   * regex in matches has only plain letters, so it acts as an exact name comparison.
   */
  final void showFragment(final Class claz) {
    BaseFragment frag = BaseFragment.instantiate(claz);
    
    if (frag == null) {
      Console.wtf("Menu Fragment", "fragment was null");
      
      if (claz.getSimpleName().matches("CurrentRideStatusFragment")) {
        AppState.statusFragment = new CurrentRideStatusFragment();
        
        MenuFragment.switchFragment(menuFragmentRef, AppState.statusFragment);
        
        this.menuViews[index].setSelected(true);

      }// if
      else {
        Console.wtf("Menu Fragment", "last ditch didnt work");
      }// else
      
    }// if
    else {
      MenuFragment.switchFragment(
          menuFragmentRef,
          frag);
      
    }// else
    
  }// showFragment
  
  @Override
  public final void onClick(final View view) {
    // Clicking the ride-now entry while it is already selected falls through to the final else and
    // switches to its target class without config or job loading.
    if ((MenuFragment.linkIds[index] == R.id.menu_link_ride_now)
        && (index != MenuFragment.selectedIndex)) {
      
      Dialogs.showProgress(this.menuFragment.context, "Reading config...", false);
      
      MapUtils.prepare(this.menuFragment.context);
      
      // Skip re-reading the config if it was read within the last minute.
      Time now = new Time();
      
      now.setToNow();
      
      long diff = 0;
      
      if (AppState.lastUpdateTime != null) {
        diff = now.toMillis(false) - AppState.lastUpdateTime.toMillis(false);
      }
      
      // Example: a read 45 s ago gives diff 45000, not above 60000, so only the active job is
      // loaded; at 61 s the config is read again.
      if ((AppState.lastUpdateTime == null)
          || (diff > 60000)) {
        // The timestamp is set before the read starts, so even a failed read blocks another read
        // for a minute.
        AppState.lastUpdateTime = new Time();
        
        AppState.lastUpdateTime.setToNow();
        
        ConfigApi.readConfig(
            this.menuFragment.context,
            new MenuConfigReadCallback(this));
      }// if
      else {
        ActiveJobManager.loadActiveJob(
            this.menuFragment.context,
            new ActiveJobFragmentCallback(this));
      }// else
      
    }// if
    else if (MenuFragment.linkIds[index] == R.id.menu_link_payment_methods) {
      if (MapUtils.usesNewPaymentMethods()) {
        this.showFragment(PaymentMethodsFragment.class);
      }// if
      else {
        this.showFragment(PaymentTypesFragment.class);
      }// else
    }// if
    else if (MenuFragment.linkIds[index] == R.id.menu_link_call) {
      // ACTION_DIAL opens the dialer with the dispatch number filled in without placing the call.
      String number = "tel:"
          + (MapUtils.getDispatchPhone(this.menuFragment.context));
      Intent intent = new Intent(Intent.ACTION_DIAL);
      intent.setData(Uri.parse(number));
      this.menuFragment.startActivity(intent);
    }// if
    else {
      Console.wtf(
          "Menu Fragment",
          "trying to switch to "
              + MenuFragment.targetClasses[this.index].getSimpleName());
      
      this.showFragment(MenuFragment.targetClasses[this.index]);
    }// else
    
  }// onClick
  
}// MenuItemClickListener
