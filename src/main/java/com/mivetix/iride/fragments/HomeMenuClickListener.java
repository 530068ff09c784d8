package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.Dialogs;

final class HomeMenuClickListener implements View.OnClickListener {

  private AboutFragment fragment;

  HomeMenuClickListener(AboutFragment aboutFragment) {
    fragment = aboutFragment;
  }// HomeMenuClickListener

  @Override
  public void onClick(View view) {
    // The cast assumes the About fragment sits in a HomeActivity. The sliding menu opens with
    // animation, then the soft keyboard is hidden.
    HomeActivity activity = (HomeActivity) fragment.getActivity();
    activity.getSlidingMenu().showMenu(true);
    
    Dialogs.hideKeyboard(fragment.getActivity());
  }// onClick

}// HomeMenuClickListener
