/*
 * Exercises the credit card screen reached from the payment methods list: input refused before
 * anything is sent, and adding, updating and deleting a card. Each test logs in, opens payment
 * methods, and reaches the card screen through the header button or a list row. It fills fields
 * with fill and saves with save. It then reopens payment methods and compares the rows, so every
 * outcome is judged by the list read back.
 */
package com.mivetix.iride.activities;

import static com.mivetix.iride.fragments.PaymentMethodsTest.openPaymentMethods;
import static com.mivetix.iride.fragments.PaymentMethodsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class CreditCardTest extends AppTestCase {

	private static void fill(CreditCardActivity screen, String number, String month, String year, String cvc, String zip) {
		// A null number leaves the card number field as it is, which updatesCard needs because
		// that field is disabled for a saved card.
		if (number != null) ((EditText) screen.findViewById(R.id.text_cardnumber)).setText(number);
		((EditText) screen.findViewById(R.id.text_monthexpdate)).setText(month);
		((EditText) screen.findViewById(R.id.text_yearexpdate)).setText(year);
		((EditText) screen.findViewById(R.id.text_security)).setText(cvc);
		((EditText) screen.findViewById(R.id.text_zip)).setText(zip);
	}

	/** Taps save in the header and returns the message the screen shows at once, if any. */
	private static String save(CreditCardActivity screen) {
		// Compared with the dialog that was latest before the tap, so an old dialog still on
		// record isn't taken for a new message; null means nothing appeared during the click.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		screen.getSupportActionBar().getCustomView().findViewById(R.id.buttonExtra).performClick();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		if (shown == null || shown == before) return null;
		// The dialog is dismissed so the next fill and save start with none showing.
		shown.dismiss();
		return String.valueOf(shadowOf(shown).getMessage());
	}

	private CreditCardActivity openNewCard(HomeActivity home) {
		home.getSupportActionBar().getCustomView().findViewById(R.id.buttonExtra).performClick();
		return next(home, CreditCardActivity.class);
	}

	private CreditCardActivity openCard(HomeActivity home, ListView list, int row) {
		// position 0 is the pull-to-refresh header
		list.performItemClick(null, row + 1, row + 1);
		// Row 2 is the third row below the header, the saved card listed after Cash and the in-car
		// option.
		return next(home, CreditCardActivity.class);
	}

	@Test
	public void refusesBadCardsBeforeAnythingIsSent() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		openPaymentMethods(home);
		CreditCardActivity screen = openNewCard(home);
		// Each fill spoils one field while keeping the others good, so the message has to name
		// that field.
		fill(screen, "4111111111111112", "11", "36", "123", "60610");
		assertEquals("Credit card number not valid", save(screen));
		fill(screen, "5105105105105100", "01", "20", "123", "60610");
		assertEquals("Expiration date not valid", save(screen));
		// Month 13 is refused just as the past date above is, so the month's range is checked as
		// well as whether the date has passed.
		fill(screen, "5105105105105100", "13", "36", "123", "60610");
		assertEquals("Expiration date not valid", save(screen));
		// The code 123 fails with this number but passes with the others, so the code's length is
		// judged against the card number.
		fill(screen, "378282246310005", "11", "36", "123", "60610");
		assertEquals("Security code not valid", save(screen));
		fill(screen, "5105105105105100", "11", "36", "1234", "60610");
		assertEquals("Security code not valid", save(screen));
		fill(screen, "5105105105105100", "11", "36", "123", "6061");
		assertEquals("Zip code not valid", save(screen));
		// nothing reached the stand-in: the list read again holds the one card
		screen.finish();
		// The list still shows only Cash, the in-car option and the one saved card, so none of the
		// refused saves went out.
		assertEquals(Arrays.asList("Cash", "Please Submit Payment in Car", "************1111 12/30"), rows(openPaymentMethods(home)));
	}

	@Test
	public void addsCard() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		openPaymentMethods(home);
		CreditCardActivity screen = openNewCard(home);
		// a card is good through its expiry month, this one included
		String[] now = new SimpleDateFormat("MM yy", Locale.US).format(new Date()).split(" ");
		// The current month and two-digit year go into the two fields, so a card expiring this
		// month must be accepted.
		fill(screen, "5105105105105100", now[0], now[1], "321", "60610");
		// null means no message dialog came up, so the local checks passed and the save went
		// ahead.
		assertEquals(null, save(screen));
		await("card added", screen::isFinishing);
		assertEquals("Credit card added", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Cash", "Please Submit Payment in Car", "************1111 12/30", "************5100 " + now[0] + "/" + now[1]),
				rows(openPaymentMethods(home)));
	}

	@Test
	public void updatesCard() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		CreditCardActivity screen = openCard(home, openPaymentMethods(home), 2);
		assertEquals("************1111", ((EditText) screen.findViewById(R.id.text_cardnumber)).getText().toString());
		assertFalse(screen.findViewById(R.id.text_cardnumber).isEnabled());
		// Only the expiry, security code and zip change; the row below shows the new expiry 04/37
		// for the same card.
		fill(screen, null, "04", "37", "999", "60622");
		assertEquals(null, save(screen));
		await("card updated", screen::isFinishing);
		assertEquals("Credit card updated", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Cash", "Please Submit Payment in Car", "************1111 04/37"), rows(openPaymentMethods(home)));
	}

	@Test
	public void deletesCardAfterConfirming() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		CreditCardActivity screen = openCard(home, openPaymentMethods(home), 2);
		screen.findViewById(R.id.buttonDeleteCard).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure want delete this credit card?", String.valueOf(shadowOf(confirm).getMessage()));
		// The positive button confirms; afterwards the list holds only the two payment options
		// that are not cards.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await("card deleted", screen::isFinishing);
		assertEquals("Credit card deleted", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Cash", "Please Submit Payment in Car"), rows(openPaymentMethods(home)));
	}
}
