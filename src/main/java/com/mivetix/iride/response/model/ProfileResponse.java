/*
 * Logs the profile reply and keeps none of it; a null reply throws NullPointerException from
 * toString.
 */
package com.mivetix.iride.response.model;

import com.mivetix.iride.common.Console;

import org.json.JSONObject;

public final class ProfileResponse
{
  private String tag = "ProfileResponse";

  public ProfileResponse(JSONObject profileData)
  {
    Console.wtf(this.tag, "prof_response=" + profileData.toString());
  }
}
