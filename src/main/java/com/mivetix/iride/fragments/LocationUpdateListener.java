/*
 * Filters location fixes arriving from both the LocationManager and the map's my-location layer.
 * Every fix is written to the fragment's location field, but only a fix judged better than the
 * last accepted one becomes lastLocation and AppState.lastLocation and is handed to the fragment
 * as a LocationUpdateEvent. A provider status change asks the fragment's eventRefresher to center
 * on location, with a CameraCallback that reports the camera position one second after the move
 * ends or is cancelled.
 */
package com.mivetix.iride.fragments;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.mivetix.iride.bus.events.LocationUpdateEvent;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;

final class LocationUpdateListener implements LocationListener, GoogleMap.OnMyLocationChangeListener {
  /**
   * Last accepted fix, read by LocationTracker.centerOnLocation; null until the first fix, which
   * is always accepted because the comparison below is skipped.
   */
  public Location lastLocation;
  
  final LocationTracker tracker;
  
  LocationUpdateListener(LocationTracker tracker) {
    this.tracker = tracker;
  }// LocationUpdateListener
  
  @Override
  public void onLocationChanged(final Location location) {
    
    if (AppState.lastLocation == null) {
      AppState.lastLocation = location;
      
      Console.verboseLog("Location Handler", "1 writing Global.mostRecentLocation "
          + location.toString());
    }// if
    
    this.tracker.fragment.location = location;
    
    // Determine whether we should use this location update
    boolean use = true;
    final Location curBestLocation = this.lastLocation;
    
    if (curBestLocation != null) {
      // Check whether the new location fix is newer or older
      final long timeDelta = location.getTime() - curBestLocation.getTime();
      // A fix more than 120000 ms (two minutes) newer is accepted and one more than that older is
      // rejected, whatever its accuracy; for example, a fix 150 s newer wins even if far less
      // accurate.
      final boolean isSignificantlyNewer = timeDelta > 1000 * 120;
      final boolean isSignificantlyOlder = timeDelta < -1000 * 120;
      final boolean isNewer = timeDelta > 0;
      if (isSignificantlyNewer) {
        use = true;
      }// if
      else if (isSignificantlyOlder) {
        use = false;
      }// else if
      else {
        // Accuracy is a radius in metres, so a larger value is worse; the difference is truncated
        // to int, so 5.0 against 5.7 gives 0 and counts as neither more nor less accurate.
        final int delta = (int) (location.getAccuracy() - curBestLocation.getAccuracy());
        final boolean isLessAccurate = delta > 0;
        final boolean isMoreAccurate = delta < 0;
        final boolean isSignificantlyLessAccurate = delta > 200;
        
        // Check if the old and new location are from the same provider
        final String userCurrentLocationProvider = location.getProvider();
        final String curBestLocationProvider = curBestLocation.getProvider();
        final boolean isFromSameProvider =
            (userCurrentLocationProvider == null ? curBestLocationProvider == null
                : userCurrentLocationProvider.equals(curBestLocationProvider));
        
        // Determine location quality using a combination of timeliness and
        // accuracy
        if (isMoreAccurate
            || (isNewer && !isLessAccurate)
            || ((isNewer && !isSignificantlyLessAccurate) && isFromSameProvider)) {
          // Accepted if more accurate, or newer and not less accurate, or newer, from the same
          // provider and worse by at most 200 m; for example, a fix 30 s newer and 150 m worse
          // passes from the same provider but is rejected from another one.
          use = true;
        }// if
        else {
          use = false;
        }// else
        
      }// else
      
    }// if
    
    if (use) {// Only post if the location is better
      this.lastLocation = location;
      
      AppState.lastLocation = location;
      
      Console.verboseLog("Location Handler", "2 writing Global.mostRecentLocation "
          + location.toString());
      
      Log.v("Location Handler", "Current location: [" + location.getLatitude() + ", "
          + location.getLongitude() + "]");
      
      this.tracker.fragment.onUserLocationUpdate(new LocationUpdateEvent(location));
    }// if
    
  }// onLocationChanged
  
  @Override
  public void onMyLocationChange(final Location location) {
    onLocationChanged(location);
  }// onMyLocationChange
  
  @Override
  public void onProviderDisabled(final String provider) { }
  
  @Override
  public void onProviderEnabled(final String provider) { }
  
  @Override
  public void onStatusChanged(final String provider, final int status, final Bundle extras) {
    tracker.fragment.eventRefresher.centerOnLocation(tracker.fragment.context, new CameraCallback(this));
  }// onStatusChanged
  
}// LocationUpdateListener
