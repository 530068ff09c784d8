/*
 * Turns a minutes-to-arrival estimate into the text of the fragment's arrival label and sets the
 * fragment's arrivalTimeStopped flag on every received estimate. When no estimate is available, a
 * fixed message is shown instead and the flag is left as it was.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.listener.ArrivalListener;
import com.mivetix.iride.resource.ResourceCache;

final class ArrivalEstimateListener
  implements ArrivalListener
{
  private CurrentRideStatusFragment fragment;

  ArrivalEstimateListener(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onEstimateReceived(int minutes)
  {
    String text = "";
    fragment.arrivalTimeStopped = true;
    // 0 and 1 each have their own string. Any other value goes to the formatted string with the
    // count as its argument, so 7 gives the form with 7, and a negative count takes that path too.
    switch (minutes)
    {
      case 0:
        text = ResourceCache.getString(this.fragment.context, R.string.arriving_in_less_than_a_minute);
        break;
      case 1:
        text = ResourceCache.getString(this.fragment.context, R.string.arriving_in_a_minute);
        break;
      default:
        text = ResourceCache.getFormattedString(this.fragment.context, R.string.arriving_in_more_a_minute_away, Integer.valueOf(minutes));
    }
    this.fragment.arrivalText.setText(text);
  }

  @Override
  public final void onEstimateUnavailable()
  {
    this.fragment.arrivalText.setText(R.string.can_not_estimate_arrival_time);
  }
}
