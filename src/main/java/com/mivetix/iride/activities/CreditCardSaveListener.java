/*
 * Click handler that passes each tap to saveCard on the CreditCardActivity it was given.
 */
package com.mivetix.iride.activities;

import android.view.View;

final class CreditCardSaveListener implements View.OnClickListener {

	private CreditCardActivity activity;
	
	CreditCardSaveListener(CreditCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.saveCard();
	}

}
