package com.mivetix.iride.fragments;

import android.view.View;

import com.app.common.util.MapUtils;

/**
 * Logs out through logUserAction: the saved login is cleared and the welcome screen opens.
 */
final class LogOutClickListener implements View.OnClickListener {

  private MenuFragment fragment;

  LogOutClickListener(MenuFragment menuFragment) {
    fragment = menuFragment;
  }// LogOutClickListener

  @Override
  public void onClick(View v) {
    MapUtils.logUserAction(fragment.context, "User selected 'Log Out' item", false);
  }// onClick

}// LogOutClickListener
