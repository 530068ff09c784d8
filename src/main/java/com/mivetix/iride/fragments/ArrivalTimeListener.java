/*
 * Formats an arrival estimate for the fragment's arrival label and sets the fragment's
 * arrivalTimeStopped flag for each estimate received. An unavailable estimate sets a fixed message
 * and leaves the flag unchanged.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.listener.ArrivalListener;
import com.mivetix.iride.resource.ResourceCache;

final class ArrivalTimeListener
  implements ArrivalListener
{
  private CurrentRideStatusFragment fragment;

  ArrivalTimeListener(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onEstimateReceived(int minutes)
  {
    String text = "";
    this.fragment.arrivalTimeStopped = true;
    // Only 0 and 1 have dedicated strings. Any other count, for example 12, including negative
    // counts, is passed as the argument of the formatted string.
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
    fragment.arrivalText.setText(text);
  }

  @Override
  public final void onEstimateUnavailable()
  {
    this.fragment.arrivalText.setText(R.string.can_not_estimate_arrival_time);
  }
}
