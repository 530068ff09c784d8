/*
 * Click handler that closes the credit card screen by finishing the CreditCardActivity it was
 * given.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class CreditCardBackListener implements View.OnClickListener {

	private CreditCardActivity activity;
	
	CreditCardBackListener(CreditCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
