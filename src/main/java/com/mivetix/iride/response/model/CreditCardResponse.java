/*
 * Builds an in-order list of CreditCardModel, one per element of the card array.
 */
package com.mivetix.iride.response.model;

import com.mivetix.iride.model.CreditCardModel;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;

public final class CreditCardResponse
{
  private LinkedList<CreditCardModel> cards;

  public CreditCardResponse(JSONArray creditCardData)
  {
    try
    {
      // Created first, so the list exists even when parsing stops partway.
      this.cards = new LinkedList<>();
      // A non-object element throws JSONException, which stops the loop and keeps the cards parsed
      // so far. A null array throws NullPointerException, which this catch does not handle.
      for (int i = 0; i < creditCardData.length(); i++) {
        CreditCardModel model = new CreditCardModel(creditCardData.getJSONObject(i));
        this.cards.add(model);
      }
    }
    catch (JSONException ex)
    {
      ex.printStackTrace();
    }
  }
}
