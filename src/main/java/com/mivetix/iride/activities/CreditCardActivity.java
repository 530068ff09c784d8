/*
 * Form for adding a new payment card or editing a stored one. When the intent carries a
 * CreditCardModel under CARD_OBJECT, onCreate fills the fields, locks the number and wires the
 * delete button; otherwise the delete button is hidden. saveCard validates the expiry, security
 * code and zip, then either updates the stored card by id or creates a new one from the typed
 * number. deleteCard sends a delete request for the stored card. The server calls report back
 * through UpdateCardCallback, CreateCardCallback and DeleteCardCallback.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.corporatetrans.omni.R;
import com.app.common.util.MapUtils;
import com.payments.cards.validation.CardType;
import com.payments.cards.validation.CardValidator;
import com.style.views.ViewStyler;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.CreditCardModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreditCardActivity extends SherlockActivity {
	Context context;
	EditText cardNumber;
	EditText expMonth;
	EditText expYear;
	EditText securityCode;
	EditText zipCode;
	/**
	 * Set by onCreate from the stored card and again by saveCard from the typed month and year.
	 */
	Date expiration;

	/**
	 * Null when adding a new card; this choice steers both onCreate and saveCard.
	 */
	CreditCardModel card;

	void saveCard() {
		String security = Dialogs.textOf(securityCode);
		// Month and year are joined as MM/yy, the same form onCreate parses from the stored card,
		// and this string is what goes to the server.
		String expDate = Dialogs.textOf(expMonth) + "/" + Dialogs.textOf(expYear);
		String zip = Dialogs.textOf(zipCode);
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/yy");
			// Strict parsing rejects out-of-range values such as month 13 instead of rolling them
			// into the next year.
			formatter.setLenient(false);
			expiration = formatter.parse(expDate);
		} catch (ParseException e) {
			Dialogs.showMessage(context, "Expiration date not valid");
			return;
		}
		if (expiration == null) {
			Dialogs.showMessage(context, "Expiration date not valid");
		} else {
			// The card is good through its whole expiry month, so it has expired only once that
			// month began more than a month ago
			Calendar monthAgo = Calendar.getInstance();
			monthAgo.add(Calendar.MONTH, -1);
			// The parsed date is midnight on the first of the expiry month, so a card expiring
			// this month is later than the same clock time a month back and passes, while one from
			// last month is earlier and is rejected.
			if (expiration.before(monthAgo.getTime())) {
				Dialogs.showMessage(context, "Expiration date not valid");
			} else if (card != null) {
				// Map the stored card type code to the validator's card type
				String type = card.getCardType();
				CardType cardType;
				if (type != null) {
					if (type.equals("AE")) {
						cardType = CardType.AMEX;
					} else if (type.equals("DC")) {
						cardType = CardType.DISCOVER;
					} else if (type.equals("MC")) {
						cardType = CardType.MASTERCARD;
					} else if (type.equals("VS")) {
						cardType = CardType.VISA;
					} else {
						cardType = null;
					}
				} else {
					cardType = null;
				}
				if (security == null) {
					security = securityCode.getText().toString();
				}
				// An unrecognised or missing type code falls back to a 3-digit code; only AE needs
				// 4.
				int securityLength = cardType == CardType.AMEX ? 4 : 3;
				if (security.length() == securityLength) {
					// The zip must be exactly 5 characters; its content is not checked.
					if (zip.length() != 5) {
						Dialogs.showMessage(context, "Zip code not valid");
					} else {
						String cardId = card.getCardId();
						Dialogs.showProgress(context, "Updating credit card...", false);
						// An edit sends only the card id, security code, expiry and zip, never the
						// number, which the form shows locked.
						TransportationJsonClient.updateCreditCard(context, cardId, security, expDate, zip, new UpdateCardCallback(this));
					}
				} else {
					Dialogs.showMessage(context, "Security code not valid");
				}
			} else {
				String number = Dialogs.textOf(cardNumber);
				// New cards get their type from the number itself, so the required security code
				// length follows the number typed.
				if (CardValidator.isValidNumber(number)) {
					CardType cardType = CardValidator.getCardType(number);
					if (security.length() == CardValidator.getSecurityCodeLength(cardType)) {
						if (zip.length() != 5) {
							Dialogs.showMessage(context, "Zip code not valid");
						} else {
							Dialogs.showProgress(context, "Creating credit card...");
							TransportationJsonClient.addCreditCard(context, number, expDate, zip, security, new CreateCardCallback(this));
						}
					} else {
						Dialogs.showMessage(context, "Security code not valid");
					}
				} else {
					Dialogs.showMessage(context, "Credit card number not valid");
				}
			}
		}
	}

	/**
	 * Reached only through the delete button, which onCreate wires only when a stored card exists,
	 * so card is set here.
	 */
	void deleteCard() {
		Dialogs.showProgress(context, "Deleting credit card...");
		String cardId = card.getCardId();
		HttpJsonRequests.delete(context, "creditcard/" + cardId, new DeleteCardCallback(this));
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_creditcard);

		Button deleteButton = (Button) findViewById(R.id.buttonDeleteCard);
		View actionBarView = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton backButton = (ImageButton) actionBarView.findViewById(R.id.btn_list);
		// Focusing the delete button means none of the text fields starts with focus.
		deleteButton.setFocusable(true);
		deleteButton.requestFocus();
		backButton.setOnClickListener(new CreditCardBackListener(this));

		ImageButton saveButton = (ImageButton) actionBarView.findViewById(R.id.buttonExtra);
		if (saveButton.getVisibility() == View.INVISIBLE)
			saveButton.setVisibility(View.VISIBLE);
		saveButton.setImageResource(R.drawable.ico_save);
		saveButton.setOnClickListener(new CreditCardSaveListener(this));
		actionBarView.findViewById(R.id.layoutButton).setVisibility(View.VISIBLE);

		context = this;
		cardNumber = (EditText) findViewById(R.id.text_cardnumber);
		expMonth = (EditText) findViewById(R.id.text_monthexpdate);
		expYear = (EditText) findViewById(R.id.text_yearexpdate);
		securityCode = (EditText) findViewById(R.id.text_security);
		zipCode = (EditText) findViewById(R.id.text_zip);

        card = (CreditCardModel) getIntent().getSerializableExtra(CreditCardActivity.CARD_OBJECT);
        if (card != null) {
        	try {
        		deleteButton.setOnClickListener(new DeleteCardListener(this));
        		// The number is shown but disabled so an edit cannot change it.
        		cardNumber.setText(card.getCardNumber());
        		cardNumber.setEnabled(false);
        		SimpleDateFormat formatter = new SimpleDateFormat("MM/yy");
        		formatter.setLenient(false);
        		// If the stored expiry does not parse, the month, year and zip fields stay empty
        		// and the delete button and number remain set up.
        		expiration = formatter.parse(card.getExpDate());
        		formatter.applyPattern("MM");
        		expMonth.setText(formatter.format(expiration));
        		formatter.applyPattern("yy");
        		expYear.setText(formatter.format(expiration));
        		zipCode.setText(card.getZipCode());
        	} catch (ParseException e) {
        	}
        } else {
        	deleteButton.setVisibility(View.GONE);
        }
		Dialogs.setupActionBar(getSupportActionBar(), actionBarView);
        ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}

	protected void onResume() {
		super.onResume();
		// Runs DelayedStartRunnable 100 ms after each resume, not at once.
		MapUtils.postDelayed(new DelayedStartRunnable(this), 100L);
	}


    /**
     * Intent extra key for the CreditCardModel to edit; without it the screen adds a new card.
     */
    public static final String CARD_OBJECT = "CreditCardActivity.CARD_OBJECT";
}
