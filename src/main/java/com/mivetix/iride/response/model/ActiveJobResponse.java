/*
 * Decides from an active-job reply whether a job is active and records the confirmation number
 * when it is. There are three paths: no reply, a reply whose text contains No Active, and any
 * other reply, whose confirmationNumber field is read. The first two disconnect the web socket if
 * it is connected.
 */
package com.mivetix.iride.response.model;

import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;

import org.json.JSONObject;

/**
 * Parses the active-job reply and keeps AppState.hasActiveRide in step with whether a job is active.
 */
public final class ActiveJobResponse
{

  /**
   * Starts true, but every branch below assigns it before the final update of AppState.
   */
  private boolean active = true;
  private String confirmationNumber;

  public ActiveJobResponse(JSONObject result)
  {
    Console.wtf("ActivejobResponse", "active job response");
    // The No Active test searches the whole serialised reply, so {"Message":"No Active Job"} takes
    // the no-job path, wherever that text sits in the reply.
    if ((result == null) || (result.toString() == null)) {
      Console.wtf("ActivejobResponse", "active job response error");
      this.active = false;
      AppState.hasActiveRide = false;
      if (TransportationJsonClient.isWebSocketConnected())
        TransportationJsonClient.getWebSocketClient().disconnect();
    }
    else if (!result.toString().contains("No Active"))
      try {
        // getString throws when confirmationNumber is missing or null. That lands in the catch,
        // which marks the job inactive and does not touch the socket.
        this.confirmationNumber = result.getString("confirmationNumber");
        this.active = true;
        AppState.hasActiveRide = true;
        Console.wtf("ActivejobResponse", "active job response success active true " + this.confirmationNumber);
      }
      catch (Exception ex)
      {
        Console.wtf("ActivejobResponse", "active job response catch");
        ex.printStackTrace();
        AppState.hasActiveRide = false;
        this.active = false;
      }
    else
    {
      Console.wtf("ActivejobResponse", "no active job response ");
      AppState.hasActiveRide = false;
      this.active = false;
      if (TransportationJsonClient.isWebSocketConnected())
        TransportationJsonClient.getWebSocketClient().disconnect();
    }
	  
    // This has the final say on hasActiveRide: it is true exactly when active, whichever branch ran.
    if (this.active)
      AppState.hasActiveRide = true;
    else
      AppState.hasActiveRide = false;
    Console.wtf("ActivejobResponse", "Job active = " + this.active);
  }
}
