/*
 * Holds a saved payment card read from JSON (masked number, type, expiry and ZIP), maps the card
 * type to a logo drawable and orders cards by their id string. The public constructor prints the
 * error and keeps partial data when a key is missing. fromJson returns null instead, so callers
 * choose the failure mode.
 */
package com.mivetix.iride.model;

import com.corporatetrans.omni.R;

import java.io.Serializable;

import org.json.JSONObject;

public final class CreditCardModel implements ListItem, Serializable, Comparable
{
    @Override
    public final int compareTo(final Object another)
    {
        // Casts without checking, so comparing with any other type throws ClassCastException.
        return compareByCardId((CreditCardModel) another);
    }

    private String cardId;
    private String cardNumber;
    private String cardType;
    private String expDate;
    private String zipCode;

    private CreditCardModel()
    {
    }

    public CreditCardModel(final JSONObject json)
    {
        try
        {
            // Keys are read in order, and the first missing one ends the try, leaving that field
            // and every later one null.
            cardId = json.getString("CCID");
            cardNumber = json.getString("MaskCCNumber");
            cardType = json.getString("Type");
            expDate = json.getString("ExpDate");
            zipCode = json.getString("CCZip");
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static CreditCardModel fromJson(final JSONObject json)
    {
        CreditCardModel model = null;
        try
        {
            model = new CreditCardModel();
            model.cardId = json.getString("CCID");
            model.cardNumber = json.getString("MaskCCNumber");
            model.cardType = json.getString("Type");
            model.expDate = json.getString("ExpDate");
            model.zipCode = json.getString("CCZip");
        }
        catch (final Exception ignored)
        {
            // Any missing key discards the half-filled model, so a non-null result has all five
            // fields read.
            model = null;
        }
        return model;
    }

    public final String getCardId()
    {
        return cardId;
    }

    public final String getCardNumber()
    {
        return cardNumber;
    }

    public final String getCardType()
    {
        return cardType;
    }

    public final String getExpDate()
    {
        return expDate;
    }

    public final String getZipCode()
    {
        return zipCode;
    }

    public final int getCardLogoResId()
    {
        // The match ignores case. Any code other than MC, AE or DC, such as VI, falls through to
        // the Visa logo, and a null cardType throws.
        final String code = cardType.toUpperCase();
        return code.equals("MC") ? R.drawable.master_card_logo :
            code.equals("AE") ? R.drawable.american_express_logo :
                code.equals("DC") ? R.drawable.discover_logo
                    : R.drawable.visa_logo;
    }

    @Override
    public final String toString()
    {
        return "CreditCardModel{"
            + "mCardID='" + cardId + "'"
            + ", mCardNumber='" + cardNumber + "'"
            + ", mCardType='" + cardType + "'"
            + ", mExpDate='" + expDate + "'"
            + ", mZipCode='" + zipCode + "'}";
    }

    public final int compareByCardId(final CreditCardModel another)
    {
        // Compares as strings, not numbers, so "10" sorts before "9". A null cardId on this side
        // throws.
        return cardId.compareTo(another.cardId);
    }
}
