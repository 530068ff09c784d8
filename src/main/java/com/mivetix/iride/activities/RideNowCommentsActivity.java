/*
 * Shows a text box for pickup comments with a submit button. The save listener and the header's
 * close listener both get this activity, and commentsEditText is package-visible so those
 * listeners can read the text that was typed.
 */
package com.mivetix.iride.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.corporatetrans.omni.R;
import com.style.views.ViewStyler;
import com.mivetix.iride.common.Dialogs;

public class RideNowCommentsActivity extends SherlockFragmentActivity {

	
	/**
	 * Set in onCreate; null until then.
	 */
	EditText commentsEditText;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ridenowcomments);
		
		View v = getLayoutInflater().inflate(R.layout.back_header, null); 
		ImageButton b = (ImageButton)  v.findViewById(R.id.btn_list);
		b.setOnClickListener(new RideNowCommentsCloseListener(this));
			
		getIntent().getExtras();
		commentsEditText = (EditText)findViewById(R.id.textPickupCommentsET);

		Button submitButton = (Button)findViewById(R.id.buttonSubmit);
		submitButton.setOnClickListener(new RideNowCommentsSaveListener(this));
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
		ViewStyler.style((ViewGroup)getWindow().getDecorView());
		
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, by closing the screen; other items return false.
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
