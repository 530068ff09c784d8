/*
 * Final step after feedback is sent and config is read again. Both handlers keep the same order:
 * close the progress, thank the user, put a new NewRideFragment in AppState and show it when the
 * rating fragment's activity is a HomeActivity, then reset ride state. Context and activity are
 * reached through parent.ratingListener.fragment, so that chain must still be set when the config
 * reply arrives.
 */
package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;

import com.corporatetrans.omni.R;
import com.app.common.util.MapUtils;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.client.config.ConfigListener;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

/**
 * Both outcomes thank the user, open a fresh NewRideFragment and reset ride state. A failure shows
 * an error first.
 */
final class FeedbackConfigReadCallback
  implements ConfigListener
{
  private FeedbackCallback parent;

  FeedbackConfigReadCallback(FeedbackCallback parent)
  {
    this.parent = parent;
  }

  @Override
  public final void onSuccess(JSONObject userData)
  {
    Dialogs.dismissProgress("CRSF5");
    // The thanks alert uses the rating fragment's context, and is shown before the fragment
    // switch.
    Dialogs.showMessage(this.parent.ratingListener.fragment.context, R.string.thanks, R.string.thanks_for_the_feedback);
    Console.wtf("CurrentRideStatusFragment", "NRF instance 4");
    // A new instance is stored even when it cannot be shown, and it replaces any earlier one.
    AppState.newRideFragment = new NewRideFragment();
    // A detached fragment has no activity; the new screen is then built but not shown.
    FragmentActivity activity = parent.ratingListener.fragment.getActivity();
    if (activity != null && activity instanceof HomeActivity)
    {
        ((HomeActivity) parent.ratingListener.fragment.getActivity()).showFragment(AppState.newRideFragment);
    }
    // Ride state is reset after the switch, whether or not a HomeActivity was there to show the
    // fragment.
    MapUtils.resetRideState();
  }

  @Override
  public final void onFailure(String error)
  {
    Dialogs.dismissProgress("CRSF6");
    // The error does not stop the flow: the user still gets thanked and moved on.
    Dialogs.showMessage(this.parent.ratingListener.fragment.context, "Can't read config");
    Dialogs.showMessage(this.parent.ratingListener.fragment.context, R.string.thanks, R.string.thanks_for_the_feedback);
    Console.wtf("CurrentRideStatusFragment", "NRF instance 4");
    AppState.newRideFragment = new NewRideFragment();
    FragmentActivity activity = this.parent.ratingListener.fragment.getActivity();
    if (activity != null && activity instanceof HomeActivity)
    {
        ((HomeActivity) this.parent.ratingListener.fragment.getActivity()).showFragment(AppState.newRideFragment);
    }
    MapUtils.resetRideState();
  }
}
