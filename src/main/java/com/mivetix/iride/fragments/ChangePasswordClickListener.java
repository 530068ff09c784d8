/*
 * Opens the change-password screen when the profile button is clicked, building the intent from
 * the profile fragment's stored context and starting it through that fragment.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.activities.ChangePasswordActivity;

final class ChangePasswordClickListener implements View.OnClickListener {

  private ProfileFragment fragment;

  ChangePasswordClickListener(ProfileFragment profileFragment) {
    fragment = profileFragment;
  }// ChangePasswordClickListener

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.context, ChangePasswordActivity.class);

    fragment.startActivity(intent);
  }// onClick

}// ChangePasswordClickListener
