/*
 * Connects the new-ride fragment's map to Android location updates through one
 * LocationUpdateListener, registered both with the LocationManager and as the map's my-location
 * listener. startTracking creates that setup; resumeTracking and stopTracking re-register or
 * remove the listener and return early until startTracking has created the manager.
 * centerOnLocation moves the camera to the best fix it can find, starting tracking first if
 * needed.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.app.common.util.MapUtils;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;

final class LocationTracker {
  final NewRideFragment fragment;
  
  private LocationUpdateListener locationListener;
  private LocationManager locationManager;
  
  private String provider;
  
  public GoogleMap map;
  
  public LocationTracker(final NewRideFragment fragment, final GoogleMap map) {
    this.fragment = fragment;
    this.map = map;
  }// LocationTracker
  
  /**
   * Without location services it only shows an error, leaving locationManager null so later resume
   * and stop calls return early.
   */
  public final void startTracking(final Context context) {
    boolean gpsEnabled = Dialogs.getLocationServices(context) != null;
    
    if (gpsEnabled) { // getting location via GPS or network
      this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      
      this.locationListener = new LocationUpdateListener(this);
      
      final Criteria criteria = new Criteria();
      
      // An empty Criteria with enabledOnly true returns the best currently enabled provider, or
      // null when none is enabled.
      this.provider = locationManager.getBestProvider(criteria, true);
      
      // Zero minimum time and zero minimum distance ask for every update the provider produces.
      this.locationManager.requestLocationUpdates(this.provider, 0
          , 0.0f, this.locationListener);
      
      map.setOnMyLocationChangeListener(this.locationListener);
      
      this.map.setMyLocationEnabled(true);
    }// if
    else {
      Dialogs.showLocationError(context);
    }// else
  }// startTracking
  
  /**
   * Picks the best enabled provider again on each resume and registers the existing listener with
   * the manager and the map.
   */
  public final void resumeTracking() {
    if (locationManager == null) {
      return;
    }// if
    
    if (locationListener == null) {
      return;
    }// if
    
    final Criteria criteria = new Criteria();
    
    this.provider = locationManager.getBestProvider(criteria, true);
    
    this.locationManager.requestLocationUpdates(this.provider, 0,
        0.0f, this.locationListener);
    
    this.map.setOnMyLocationChangeListener(this.locationListener);
  }// resumeTracking
  
  public final void stopTracking() {
    if (locationManager == null) {
      return;
    }// if
    
    map.setOnMyLocationChangeListener(null);
    
    this.locationManager.removeUpdates(locationListener);
  }// stopTracking
  
  public final void centerOnLocation(final Context context, final GoogleMap.CancelableCallback callback) {
    this.map.getUiSettings().setMyLocationButtonEnabled(true);
    
    // If tracking cannot start for lack of location services, the manager stays null and the
    // provider check below returns without moving the camera.
    if (this.locationManager == null) {
      this.startTracking(context);
    }// if
    
    Location lastLocation = null;
    
    if ((this.locationListener == null)
        || (this.locationListener.lastLocation == null)) {
      if ((this.locationManager == null)
          || (this.provider == null)) {
        return;
      }// if
      
      // Get the last known location
      lastLocation = this.locationManager.getLastKnownLocation(this.provider);
      
      // Falls back to the network provider's cached fix when the chosen provider has none.
      if (lastLocation == null) {
        lastLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      }// if
      
      if (lastLocation == null) {
        return;
      }// if
      
      final boolean showAlerts = AppState.showAlerts;
    }// if
    else {// lastLocation != null
      lastLocation = this.locationListener.lastLocation;
    }// else
    
    MapUtils.animateToLocation(this.map, lastLocation, 1000, 15, callback);
    
  }// centerOnLocation
  
}// LocationTracker
