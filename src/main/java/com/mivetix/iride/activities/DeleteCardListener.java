/*
 * Asks the user to confirm before a credit card is deleted; a DeleteCardRunnable, given as the
 * confirm action, calls the activity's deleteCard.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.view.View;

import com.corporatetrans.omni.R;
import com.mivetix.iride.resource.ResourceCache;
import com.mivetix.iride.common.Dialogs;

final class DeleteCardListener implements View.OnClickListener {

	/**
	 * Package-visible so DeleteCardRunnable can reach the activity through this listener.
	 */
	final CreditCardActivity activity;
	
	DeleteCardListener(CreditCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Context context = activity.context;
		DeleteCardRunnable yesDeleteCardRunnable = new DeleteCardRunnable(this);
		Dialogs.showConfirmDialog(context, ResourceCache.getString(context, R.string.attention), "Are you sure want delete this credit card?", yesDeleteCardRunnable);
	}
	
}
