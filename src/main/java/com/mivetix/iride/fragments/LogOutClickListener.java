package com.mivetix.iride.fragments;

import android.view.View;

import com.shared.core.util.MapUtils;

/**
 * Only records the log-out choice through logUserAction; nothing else happens in this listener.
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
