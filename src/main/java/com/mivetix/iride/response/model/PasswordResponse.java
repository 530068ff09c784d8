/*
 * Holds whether a password changed, as given; it has no getter.
 */
package com.mivetix.iride.response.model;

public final class PasswordResponse
{
  private boolean changed;

  public PasswordResponse(boolean changed)
  {
    this.changed = changed;
  }
}
