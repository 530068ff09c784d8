/*
 * Keeps the map position of a pickup-marker lookup so that a successful reply is posted, paired
 * with that position, as a PickupResponse on a MainThreadBus; a failure is only logged.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;
import com.mivetix.iride.bus.events.PickupResponse;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;

final class PickupMarkerCallback extends ApiCallback {
  private LatLng position;

  PickupMarkerCallback(LatLng latLng) {
    super();

    this.position = latLng;
  }// PickupMarkerCallback

  @Override
  public void onSuccess(JSONObject responseJson) {
    // A MainThreadBus is created for each reply around the AppComponent instance.
    new MainThreadBus(AppComponent.getInstance())
        .post(new PickupResponse(responseJson, position));
  }// onSuccess

  @Override
  public void onFailure(String responseString) {
    Dialogs.log("NewRideUpdatePickupMarker1");
  }// onFailure

}// PickupMarkerCallback
