/*
 * Event carrying a map position. The constructor logs receipt and keeps the position; the source
 * argument is not stored.
 */
package com.mivetix.iride.response;

import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.Console;

public final class LocationUpdateEvent
{
  private LatLng location;

  public LocationUpdateEvent(LatLng replyLatLng, String source)
  {
	  Console.error("LocationUpdateReceived", "LocationUpdateReceived");
	  this.location = replyLatLng;
  }

  public final LatLng getLocation()
  {
    return location;
  }
}
