/*
 * Holds a JSON array of nearby cars as given; it has no getter.
 */
package com.mivetix.iride.response.model;

import org.json.JSONArray;

public final class NearbyCarsResponse
{
  private JSONArray cars;

  public NearbyCarsResponse(JSONArray cars)
  {
    this.cars = cars;
  }
}
