/*
 * Holds a JSON array of frequent addresses as given; it has no getter.
 */
package com.mivetix.iride.response.model;

import org.json.JSONArray;

public final class FrequentAddressesResponse
{
  private JSONArray addresses;

  public FrequentAddressesResponse(JSONArray addresses)
  {
    this.addresses = addresses;
  }
}
