/*
 * Logs the availability reply when one is given and keeps none of it; a null reply only skips the
 * log.
 */
package com.mivetix.iride.response.model;

import com.mivetix.iride.common.Console;

import org.json.JSONObject;

public final class CheckAvailabilityResponse
{
  public CheckAvailabilityResponse(JSONObject availabilityData)
  {
    if (availabilityData != null)
      Console.wtf("CheckavailabilityResponse", "response from check avail = " + availabilityData.toString());
  }
}
