/*
 * Notified when the profile screen enters or leaves edit mode.
 */
package com.mivetix.iride.fragments;

interface EditModeListener {
  void onEditStart();

  void onEditEnd();
}// EditModeListener
