/*
 * Submits an invalid and then a valid promo code on the promo screen. The refusal shows a toast
 * and leaves MapUtils.promoCode null. Acceptance shows a dialog, fills MapUtils.promoCode and
 * promoMessage, clears the field and leaves no progress dialog.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.app.common.util.MapUtils;
import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PromoCodeTest extends AppTestCase {

	private static boolean progressShown() {
		// getShownDialogs keeps dismissed dialogs, so only ones still showing count.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) return true;
		}
		return false;
	}

	@Test
	public void validCodeIsAcceptedWithItsDescriptionAndInvalidOneRefused() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		home.findViewById(R.id.menu_link_promo_codes).performClick();
		await("promo screen", () -> home.findViewById(R.id.textPromoCode) != null);
		EditText code = (EditText) home.findViewById(R.id.textPromoCode);

		code.setText("NOPE99");
		home.findViewById(R.id.buttonSubmit).performClick();
		// Waiting for the progress dialog to go as well makes sure the request has finished before
		// promoCode is checked.
		await("refusal", () -> ShadowToast.getTextOfLatestToast() != null && !progressShown());
		assertEquals("Invalid Promo Code", ShadowToast.getTextOfLatestToast());
		assertEquals(null, MapUtils.promoCode);

		code.setText("SAVE10");
		home.findViewById(R.id.buttonSubmit).performClick();
		await("accepted", () -> MapUtils.promoCode != null);
		idle(100);
		// String.valueOf is needed because getMessage returns a CharSequence, which need not equal
		// a String.
		assertEquals("Promo code added", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// promoCode holds the value received for the code, not the typed "SAVE10".
		assertEquals("601", MapUtils.promoCode);
		assertEquals("10% off this ride", MapUtils.promoMessage);
		assertEquals("", code.getText().toString());
		assertFalse(progressShown());
	}
}
