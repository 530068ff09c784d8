/*
 * Handles the profile header's left button, which has two roles: while editing it leaves edit mode
 * without saving, locking the fields and restoring the view-mode icons; otherwise it hides the
 * keyboard and opens the home activity's sliding menu.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.Dialogs;

final class EditButtonClickListener implements View.OnClickListener {

  private ProfileFragment fragment;

  EditButtonClickListener(ProfileFragment profileFragment) {
    fragment = profileFragment;
  }// EditButtonClickListener

  @Override
  public void onClick(View v) {
    // left button behavior
    if (fragment.editing) {
      // The typed text stays in the fields here, whereas the back-key path also calls resetFields.
      fragment.setFieldsEnabled(false);

      fragment.editModeListener.onEditEnd();

      fragment.editing = false;
    }// if
    else {
      Dialogs.hideKeyboard(fragment.getActivity());

      try {
        // If getActivity() returns null, the following call throws NullPointerException, which the
        // catch swallows.
        HomeActivity activity = (HomeActivity) fragment.getActivity();
        activity.getSlidingMenu().showMenu(true);
      }// try
      catch (NullPointerException e) {}// catch

    }// else
  }// onClick

}// EditButtonClickListener
