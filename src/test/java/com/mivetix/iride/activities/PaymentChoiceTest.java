/*
 * Walks one ride-now request from Home's ride screen through the payment type, account fields,
 * comments and destination screens. Each screen is opened over its caller and hands its result
 * back through RideRequestCase's started, open and closed helpers. The test checks which payment
 * types are offered when no card is chosen. It then checks that an unknown promo code keeps
 * PromoCodeActivity open while a known one shows its discount. Finally, choosing a card afterwards
 * replaces the cash display with the card's masked number and expiry.
 */
package com.mivetix.iride.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;

import com.corporatetrans.omni.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PaymentChoiceTest extends RideRequestCase {

	@Test
	public void paymentTypeOrCardAndPromoCode() {
		rideScreen("ann@rider.example", "annpass1", -1);
		// No card chosen yet and cards are the default: the other ways to pay are offered.
		ride.getView().findViewById(R.id.button_ride_now).performClick();
		await("payment types", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ListAdapter offered = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
		// The adapter items are copied in order, so the list comparison also checks the order in
		// which the types are offered.
		List<Object> types = new ArrayList<Object>();
		for (int i = 0; i < offered.getCount(); i++) {
			types.add(offered.getItem(i));
		}
		assertEquals(Arrays.asList("Cash", "Please Submit Payment in Car"), types);
		payBy("Cash");
		// The first tap only opened the type picker; after payBy the second tap goes on to the
		// account fields.
		ride.getView().findViewById(R.id.button_ride_now).performClick();
		fillAccountFields();
		IntentForResult asked = started(home, RideNowCommentsActivity.class);
		RideNowCommentsActivity comments = open(home, asked, RideNowCommentsActivity.class);
		comments.findViewById(R.id.buttonSubmit).performClick();
		closed(home, asked, comments);
		DestinationActivity destination = open(home, DestinationActivity.class);
		assertEquals("Cash", text(destination.findViewById(R.id.text_payment_type)));

		// An unknown promo code is refused and the screen stays for another try.
		PromoCodeActivity promo = enterPromo(destination, "BOGUS1");
		// The refusal comes as a toast and the screen stays open, so promoAsked is still the
		// pending request that the retry below answers.
		await("refused", () -> "Invalid Promo Code".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(promo.isFinishing());
		((android.widget.EditText) promo.findViewById(R.id.textPromoCode)).setText("save10");
		promo.findViewById(R.id.buttonSubmit).performClick();
		// The retry reuses promoAsked, which enterPromo set, so the good code's result goes back
		// to the destination screen.
		closed(destination, promoAsked, promo);
		await("promo shown", () -> shown(destination.findViewById(R.id.layoutPromo)));
		assertEquals("10% off this ride", text(destination.findViewById(R.id.textPromoCode)));

		// The card, chosen on the payment methods screen, replaces the cash.
		payByCard(destination);
		// After payByCard the card block shows and the other-payment block is hidden, so both
		// visibilities are checked.
		assertTrue(shown(destination.findViewById(R.id.layout_credit_card)));
		assertFalse(shown(destination.findViewById(R.id.layout_other_payment_type)));
		assertEquals("****1111", text(destination.findViewById(R.id.textCardNumber)));
		assertEquals("12/30", text(destination.findViewById(R.id.textExpDate)));
	}
}
