/*
 * Screen for requesting a password reset by email. onCreate fills the email field from the
 * optional "email" extra and hands the reset button to SubmitEmailClickListener. The header back
 * button uses ForgotPasswordCloseListener, and the action bar home item finishes the activity.
 * showEmailSentDialog shows a confirmation whose only button goes to CancelAndFinishListener.
 */
package com.mivetix.iride.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.corporatetrans.omni.R;
import com.style.views.ViewStyler;
import com.mivetix.iride.common.Dialogs;

public class ForgotPasswordActivity extends SherlockActivity {

	Context context;
	
	EditText emailInput;
	private Button resetButton;
	
	/**
	 * The dialog cannot be cancelled, so the user has to press OK. CancelAndFinishListener then
	 * handles what follows.
	 */
	void showEmailSentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.email_sent));
		builder.setMessage(getString(R.string.password_reset_sent));
		builder.setCancelable(false);
		builder.setNegativeButton(getString(R.string.ok), new CancelAndFinishListener(this));
		builder.create().show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_password);
		
		context = this;
		
		 // set up header
	    View backHeader = getLayoutInflater().inflate(R.layout.back_header, null);
	    ImageButton backButton = (ImageButton) backHeader.findViewById(R.id.btn_list);
	    backButton.setOnClickListener(new ForgotPasswordCloseListener(this));
	    
	    emailInput = (EditText) findViewById(R.id.password_email);
	    // The intent must carry extras, since getExtras is dereferenced directly; the "email"
	    // entry itself may be missing, leaving the field empty.
	    String email = getIntent().getExtras().getString("email");
	    if(email!=null)
	    	emailInput.setText(email);
	    resetButton = (Button) findViewById(R.id.btnResetPassword);
	    // The reset button's handling lives in SubmitEmailClickListener, which is given this
	    // activity.
	    resetButton.setOnClickListener(new SubmitEmailClickListener(this));
	    
	    Dialogs.setupActionBar(getSupportActionBar(), backHeader);
	    ViewStyler.style((ViewGroup)getWindow().getDecorView());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items; the home item is handled in onOptionsItemSelected.
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = false;
	    
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	finish();
			    handled = true;
			    break;
		}
		
		return handled;
	}
}
