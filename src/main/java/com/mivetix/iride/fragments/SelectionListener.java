/*
 * Told the view id of the side-menu entry that became selected.
 */
package com.mivetix.iride.fragments;

interface SelectionListener {
  void onSelectionChanged(int id);
}// SelectionListener
