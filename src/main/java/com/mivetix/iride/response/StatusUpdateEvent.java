/*
 * Event built from a ride status reply. The constructor parses the JSON into RideDetails, keeps it
 * for getRide, and also makes it the app-wide current ride through AppState.setCurrentRide. So
 * constructing the event changes global state by itself, and a null reply throws before anything
 * is set.
 */
package com.mivetix.iride.response;

import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.model.RideDetails;

import org.json.JSONObject;

public final class StatusUpdateEvent
{
  private RideDetails ride;

  public StatusUpdateEvent(JSONObject response)
  {
    response.toString();
    this.ride = new RideDetails(response);
    Console.wtf("StatusUpdateReceived", "Updating global ride 1");
	AppState.setCurrentRide(this.ride, "SUR 25");
  }

  public final RideDetails getRide()
  {
    return ride;
  }
}
