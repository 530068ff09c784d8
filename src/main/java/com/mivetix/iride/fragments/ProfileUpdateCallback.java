/*
 * Finishes a profile save started by SaveButtonClickListener and holds the values that were sent.
 * Success stores the names, phone and email in LoginPrefs, makes them the fragment's stored values
 * and reports the update; failure shows the server's message and puts the last stored values back
 * into the fields. Both outcomes restore the view-mode button icons.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;

final class ProfileUpdateCallback extends ApiCallback {
  private String firstName;
  private String lastName;
  private String phone;
  private String email;
  private SaveButtonClickListener parent;
  
  ProfileUpdateCallback(SaveButtonClickListener parent, String firstName, String lastName,
      String phone, String email) {
    super();
    this.parent = parent;
    this.firstName = firstName;
    this.lastName = lastName;
    this.phone = phone;
    this.email = email;
  }// ProfileUpdateCallback
  
  @Override
  public void onSuccess(JSONObject responseJson) {
    this.parent.fragment.editModeListener.onEditEnd();
    
    LoginPrefs loginPrefs = new LoginPrefs(this.parent.fragment.context);
    
    loginPrefs.saveProfile(this.firstName, this.lastName, this.phone);
    
    loginPrefs.saveEmail(this.email);
    
    // The next save's no-change check compares against these values.
    this.parent.fragment.firstName = firstName;
    this.parent.fragment.lastName = lastName;
    this.parent.fragment.phone = phone;
    this.parent.fragment.email = email;

    Dialogs.log("ProfileFrag1");
    
    Dialogs.showMessage(this.parent.fragment.context, "Profile Updated",
        "Your profile has been updated");
  }// onSuccess

  @Override
  public void onFailure(String responseString) {
    this.parent.fragment.editModeListener.onEditEnd();

    Dialogs.log("ProfileFrag2");
    
    Dialogs.showMessage(this.parent.fragment.context, responseString);
    
    this.parent.fragment.resetFields();
  }// onFailure

}// ProfileUpdateCallback
