/*
 * Handles the payment lookup made during a ride request. An object reply, or an array reply whose
 * first element is saved as the selected credit card when it parses, lets the ride request
 * continue; a failure shows the no-card dialog and sets NewRideFragment.paymentLookupRetried to
 * false.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.model.CreditCardModel;

final class NewRideCallback extends ApiCallback {
  private Context context;

  NewRideCallback(Context context) {
    super();

    this.context = context;
  }// NewRideCallback

  @Override
  public void onSuccess(JSONObject responseJson) {
    NewRideFragment.continueRideRequest(context);
  }// onSuccess

  @Override
  public void onSuccess(JSONArray responseJson) {
    if (responseJson.length() > 0) {
      try {
        // save the first credit card we get
        JSONObject json = responseJson.getJSONObject(0);

        // A parse error is swallowed, so the request continues without a card being saved.
        CreditCardModel card = CreditCardModel.fromJson(json);

        MapUtils.selectCreditCard(card);
      }// try
      catch (Exception e) {}
    }// if

    NewRideFragment.continueRideRequest(context);
  }// onSuccess

  @Override
  public void onFailure(String responseString) {
    NewRideFragment.showNoCreditCardDialog(context);

    NewRideFragment.paymentLookupRetried = false;
  }// onFailure

}// NewRideCallback
