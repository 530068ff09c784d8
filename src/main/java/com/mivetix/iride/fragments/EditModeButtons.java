/*
 * Swaps the profile header's two button icons to match edit mode: entering it shows a left arrow
 * and a save icon, and leaving it restores the list and compose icons.
 */
package com.mivetix.iride.fragments;

import android.widget.ImageButton;

import com.corporatetrans.omni.R;

final class EditModeButtons implements EditModeListener {
  @Override
  public void onEditStart() {
    listButton.setImageResource(R.drawable.ico_left);
    actionButton.setImageResource(R.drawable.ico_save);
    
  }// onEditStart
  
  @Override
  public void onEditEnd() {
    listButton.setImageResource(R.drawable.ico_list);
    actionButton.setImageResource(R.drawable.ico_compose);
    
  }// onEditEnd
  
  private ImageButton listButton;
  
  private ImageButton actionButton;
  
  /**
   * The profile fragment argument is accepted but not kept; only the two buttons are stored.
   */
  EditModeButtons(ProfileFragment profileFragment, ImageButton leftButton,
                  ImageButton rightButton) {
    listButton = leftButton;
    actionButton = rightButton;
  }// EditModeButtons
  
}// EditModeButtons
