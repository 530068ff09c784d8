/*
 * Static helpers with no shared state. isValidNumber checks the length and the Luhn sum,
 * getCardType reads the issuer from the first two to four digits, and getSecurityCodeLength gives
 * 4 for AMEX and 3 for any other type, null included. The rest format prices, convert dp to
 * pixels, read the device id and URL-encode text.
 */
package com.payments.cards.validation;

import android.content.Context;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Card number checks, plus the small text, unit and device helpers the screens share.
 */
public final class CardValidator {

	/**
	 * 13 to 19 digits that pass the Luhn check.
	 */
	public static boolean isValidNumber(String number) {
		if (number == null || !number.matches("[0-9]{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); ++i) {
			// every second digit from the right is doubled
			int digit = number.charAt(number.length() - 1 - i) - '0';
			// For example, a number ending 59 adds 9 for i = 0, then 1 for i = 1, since 5 doubled
			// is 10 and 9 is taken off.
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/**
	 * The issuer by number prefix, or null when none matches.
	 */
	public static CardType getCardType(String number) {
		if (number == null || number.length() < 4) {
			return null;
		}
		// All three prefixes are parsed up front, which is why at least four characters are
		// required.
		int two = Integer.parseInt(number.substring(0, 2));
		int three = Integer.parseInt(number.substring(0, 3));
		int four = Integer.parseInt(number.substring(0, 4));
		if (two == 34 || two == 37) {
			return CardType.AMEX;
		} else if (number.charAt(0) == '4') {
			return CardType.VISA;
		} else if ((two >= 51 && two <= 55) || (four >= 2221 && four <= 2720)) {
			return CardType.MASTERCARD;
		} else if (four == 6011 || two == 65 || (three >= 644 && three <= 649)) {
			return CardType.DISCOVER;
		}
		return null;
	}

	public static int getSecurityCodeLength(CardType type) {
		return type == CardType.AMEX ? 4 : 3;
	}

	public static boolean isNotEmpty(String text) {
		return text != null && text.length() > 0;
	}

	/**
	 * US dollars, e.g. 12.5 gives "$12.50".
	 */
	public static String formatPrice(double price) {
		return NumberFormat.getCurrencyInstance(Locale.US).format(price);
	}

	public static float dpToPx(Context context, float dp) {
		// For example, 16 dp at density 2.0 gives 32 px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Never null: a device without an ANDROID_ID gives "".
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	public static String urlEncode(String text) {
		try {
			// URLEncoder does form encoding, so a space becomes + rather than %20; every Java
			// platform must support UTF-8, so the catch is not reached in practice.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
