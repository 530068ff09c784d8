/*
 * Click handler that opens the HomeActivity sliding menu, passing true to showMenu, and then hides
 * the soft keyboard. The host activity must be a HomeActivity, or the cast throws
 * ClassCastException before the keyboard is hidden.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.Dialogs;

final class HomeDrawerClickListener
  implements View.OnClickListener
{
  private CurrentRideStatusFragment fragment;

  HomeDrawerClickListener(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    ((HomeActivity) this.fragment.getActivity()).getSlidingMenu().showMenu(true);
    Dialogs.hideKeyboard(fragment.getActivity());
  }
}
