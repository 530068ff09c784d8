/*
 * Hosts PromoCodeFragment in fragment_frame under a back header. The header button finishes
 * without setting a result, so the caller then sees RESULT_CANCELED.
 */
package com.mivetix.iride.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.fragments.PromoCodeFragment;

/**
 * Promo code entry outside home. PromoCodeFragment returns a valid code as this activity's result
 * (AppResources.EXTRA_PROMO_CODE and AppResources.EXTRA_PROMO_MESSAGE) and closes it.
 */
public class PromoCodeActivity extends SherlockFragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_host);
		
		View v = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		b.setOnClickListener(new View.OnClickListener() {public void onClick(View button) {finish();}});
		
		// Adding only when there is no saved state keeps a re-created activity from holding two
		// promo fragments.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_frame, new PromoCodeFragment()).commit();
		}
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
	}
}
