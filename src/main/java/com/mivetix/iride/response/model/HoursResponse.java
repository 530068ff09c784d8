/*
 * Holds an hours JSON object as given; it has no getter.
 */
package com.mivetix.iride.response.model;

import org.json.JSONObject;

public final class HoursResponse
{
  private JSONObject hours;

  public HoursResponse(JSONObject hours)
  {
    this.hours = hours;
  }
}
