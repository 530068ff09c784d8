/*
 * Handles the profile header's right button as an edit and save toggle. In view mode it unlocks
 * the fields and switches the icons; in edit mode it locks the fields, then either just leaves
 * edit mode when nothing changed or sends all four values with a ProfileUpdateCallback that holds
 * them.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;

final class SaveButtonClickListener implements View.OnClickListener {
  final ProfileFragment fragment;
  
  SaveButtonClickListener(ProfileFragment profileFragment) {
    fragment = profileFragment;
  }// SaveButtonClickListener
  
  @Override
  public void onClick(View v) {
    // right button behavior
    if (fragment.editing) {
      fragment.setFieldsEnabled(false);
      
      String firstName = Dialogs.textOf(fragment.firstNameField);
      String lastName = Dialogs.textOf(fragment.lastNameField);
      String phone = Dialogs.textOf(fragment.phoneField);
      String email = Dialogs.textOf(fragment.emailField);
      
      // Unchanged values skip the request; a single changed field, such as a new phone, sends all
      // four values.
      if (firstName.equals(fragment.firstName) && lastName.equals(fragment.lastName)
          && phone.equals(fragment.phone) && email.equals(fragment.email)) {
        fragment.editModeListener.onEditEnd();
      }// if
      else {
        Dialogs.showProgress(fragment.context, "Updating profile...", false);
        
        TransportationJsonClient.updateProfile(fragment.context, firstName, lastName, phone,
            email, new ProfileUpdateCallback(this, firstName, lastName, phone, email));
      }// else
      
      Dialogs.hideKeyboard(fragment.getActivity());
    } // if
    else {
      fragment.setFieldsEnabled(true);

      fragment.editModeListener.onEditStart();
    }// else
    
    // Flipped in both branches, so editing is already false while a save request is still pending.
    fragment.editing = !fragment.editing;
    
  }// onClick
  
}// SaveButtonClickListener
