/*
 * The issuers CardValidator.getCardType can name; a prefix it does not know gives null rather than
 * a value here.
 */
package com.payments.cards.validation;

public enum CardType {
	AMEX,
	DISCOVER,
	MASTERCARD,
	VISA
}
