/*
 * Shows the user's profile as four text fields that are editable only in edit mode. onCreateView
 * wires the header's left and right buttons to EditButtonClickListener and
 * SaveButtonClickListener, builds EditModeButtons to swap their icons, and requests the profile,
 * which ProfileLoadCallback writes into both the stored strings and the fields. The listeners and
 * the back key share the editing flag and the stored strings: save compares against those strings,
 * and cancel restores the fields from them.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.corporatetrans.omni.R;
import com.style.views.ViewStyler;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.common.Dialogs;

public class ProfileFragment extends BaseFragment {
  EditText firstNameField;

  EditText lastNameField;

  EditText phoneField;

  EditText emailField;

  /**
   * Last values loaded from or saved to the server, used as the reference for the no-change check
   * and for resetting the fields.
   */
  String firstName;

  String lastName;

  String phone;

  String email;

  Context context;

  /**
   * True while the fields are unlocked; flipped by SaveButtonClickListener and cleared by the left
   * button or the back key.
   */
  boolean editing;

  EditModeListener editModeListener;

  @Override
  public boolean isEditing() {
    return editing;
  }// isEditing

  public ProfileFragment() {
    this.setHasOptionsMenu(true);
  }// ProfileFragment

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View fragmentLayout = inflater.inflate(R.layout.fragment_profile, null);

    SherlockFragmentActivity sherlockActivity = getSherlockActivity();
    context = sherlockActivity;

    final View header = inflater.inflate(R.layout.main_header, null);

    // left button control
    ImageButton leftButton = (ImageButton) header.findViewById(R.id.btn_list);
    leftButton.setOnClickListener(new EditButtonClickListener(this));

    // right button control
    final ImageButton rightButton = (ImageButton) header.findViewById(R.id.buttonExtra);
    // Makes the right button visible only if it is INVISIBLE; a GONE button is left as it is.
    if (rightButton.getVisibility() == View.INVISIBLE) {
      rightButton.setVisibility(View.VISIBLE);
    }// if

    // The screen starts in view mode, so the compose icon matches what EditModeButtons.onEditEnd
    // sets.
    rightButton.setImageResource(R.drawable.ico_compose);

    rightButton.setOnClickListener(new SaveButtonClickListener(this));

    editModeListener = new EditModeButtons(this, leftButton, rightButton);

    // configure our title button layout
    LinearLayout layoutButton = (LinearLayout) header.findViewById(R.id.layoutButton);
    layoutButton.setVisibility(View.VISIBLE);

    this.firstNameField = (EditText) fragmentLayout.findViewById(R.id.text_firstname);
    this.lastNameField = (EditText) fragmentLayout.findViewById(R.id.text_lastname);
    this.phoneField = (EditText) fragmentLayout.findViewById(R.id.text_phone);
    this.emailField = (EditText) fragmentLayout.findViewById(R.id.text_email);

    Button changePassword = (Button) fragmentLayout.findViewById(R.id.buttonChangePassword);
    changePassword.setOnClickListener(new ChangePasswordClickListener(this));

    // The profile loads asynchronously, and the fields stay empty until ProfileLoadCallback fills
    // them.
    HttpJsonRequests.get(
        context, "profile", new ProfileLoadCallback(this));
    
    Dialogs.setupActionBar(sherlockActivity.getSupportActionBar(), header);

    ViewStyler.style((ViewGroup) fragmentLayout);
    
    return fragmentLayout;
  }// onCreateView

  @Override
  public void onResume() {
    super.onResume();
    // Marks the profile entry as selected in the side menu each time this screen resumes.
    MenuFragment.highlight(R.id.menu_link_profile);
  }// onResume

  void setFieldsEnabled(boolean enable) {
    emailField.setEnabled(enable);
    firstNameField.setEnabled(enable);
    lastNameField.setEnabled(enable);
    phoneField.setEnabled(enable);
  }// setFieldsEnabled

  final void resetFields() {
    emailField.setText(email);
    firstNameField.setText(firstName);
    lastNameField.setText(lastName);
    phoneField.setText(phone);
  }// resetFields

  @Override
  public boolean onKeyDown(int keyCode) {
    // Back while editing discards the typed values, leaves edit mode and consumes the key;
    // otherwise returning false leaves the key to the caller.
    if (keyCode == KeyEvent.KEYCODE_BACK && editing) {
      resetFields();
      setFieldsEnabled(false);

      editModeListener.onEditEnd();

      editing = false;

      return true;
    }// if

    return false;
  }// onKeyDown

}// ProfileFragment
