/*
 * Fills the profile fragment from the profile request. On success the four JSON fields become the
 * fragment's stored values and are copied into the text fields; on failure the response text is
 * shown as a message. A progress dialog is shown when the request starts.
 */
package com.mivetix.iride.fragments;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;

final class ProfileLoadCallback extends ApiCallback {
  private ProfileFragment fragment;
  
  ProfileLoadCallback(ProfileFragment profileFragment) {
    super();
    fragment = profileFragment;
  }// ProfileLoadCallback
  
  @Override
  public void onSuccess(JSONObject responseJson) {
    try {
      // A missing key throws JSONException before later keys are read and the catch drops it, so
      // some stored values may already be set while the text fields stay unchanged.
      fragment.firstName = responseJson.getString("FirstName");
      fragment.lastName = responseJson.getString("LastName");
      fragment.email = responseJson.getString("Email");
      fragment.phone = responseJson.getString("CellPhone");
      
      fragment.firstNameField.setText(this.fragment.firstName);
      fragment.lastNameField.setText(this.fragment.lastName);
      fragment.emailField.setText(this.fragment.email);
      fragment.phoneField.setText(this.fragment.phone);
      
    }// try
    catch (JSONException e) {}// catch
    
  }// onSuccess
  
  @Override
  public void onFailure(String responseString) {
    Dialogs.showMessage(this.fragment.context, responseString);
  }// onFailure
  
  @Override
  public void onStart() {
    Dialogs.showProgress(this.fragment.context, "Obtaining profile...");
    
    super.onStart();
    
  }// onStart
  
  @Override
  public void onFinish() {
    super.onFinish();

    Dialogs.log("ProfileFrag finnn");
  }// onFinish
  
}// ProfileLoadCallback
