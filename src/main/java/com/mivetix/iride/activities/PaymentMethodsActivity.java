/*
 * Hosts one payment fragment in fragment_frame under a back header.
 * MapUtils.usesNewPaymentMethods() picks the fragment, and either one is switched into its
 * selection mode before it is added.
 */
package com.mivetix.iride.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.fragments.PaymentMethodsFragment;
import com.mivetix.iride.fragments.PaymentTypesFragment;

/**
 * Payment choice for a ride: the payment methods screen in select mode, which stores the choice
 * and closes this activity. The same screen as the menu picks (MenuItemClickListener).
 */
public class PaymentMethodsActivity extends SherlockFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		
		View v = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		// The back button only finishes, so the caller gets RESULT_CANCELED unless a result was
		// set before.
		b.setOnClickListener(new View.OnClickListener() {public void onClick(View button) {finish();}});
		
		// On re-creation the fragment manager restores the fragment it already had; adding again
		// would put a second one in the frame.
		if (savedInstanceState == null) {
			// Select mode must be on before the screen builds its list.
			if (MapUtils.usesNewPaymentMethods()) {
				PaymentMethodsFragment fragment = new PaymentMethodsFragment();
				fragment.enableSelectMode();
				// commit only schedules the add, so the mode set above is already in place when
				// the fragment builds its views.
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame, fragment).commit();
			} else {
				PaymentTypesFragment fragment = new PaymentTypesFragment();
				fragment.enableSelection();
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame, fragment).commit();
			}
		}
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
	}
}
