/*
 * Broadcast receiver that, for any intent it gets, updates the new-ride filter banner with the
 * value 2 and reloads nearby cars around the map's current camera center; the intent's contents
 * are never read.
 */
package com.mivetix.iride.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;

import com.mivetix.iride.common.Console;

final class FilterReceiver extends BroadcastReceiver {
  private NewRideFragment fragment;

  FilterReceiver(NewRideFragment fragmentRef) {
    fragment = fragmentRef;
  }// FilterReceiver

  @Override
  public void onReceive(final Context context, @SuppressWarnings("unused") final Intent receivedIntent) {
    Console.wtf("New Ride Fragment", "filter receive");
    
    fragment.updateFilterBanner(2);
    
    // Uses the camera target rather than the user's location, so cars are loaded for whatever area
    // the map currently shows.
    final LatLng point = fragment.googleMap.getCameraPosition().target;
    
    fragment.loadCarsNear(context, point);
    
    Console.wtf("New Ride Fragment", "2059 moving map to " + point.toString());
  }// onReceive
  
}// FilterReceiver
