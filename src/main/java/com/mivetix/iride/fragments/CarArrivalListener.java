/*
 * Formats a car-arrival estimate into the fragment's arrival label, using the car-specific
 * strings, and sets arrivalTimeStopped on each received estimate. An unavailable estimate shows a
 * fixed message and leaves the flag unchanged.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.listener.ArrivalListener;
import com.mivetix.iride.resource.ResourceCache;

final class CarArrivalListener
  implements ArrivalListener
{
  private CurrentRideStatusFragment fragment;

  CarArrivalListener(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onEstimateReceived(int minutes)
  {
    String text = "";
    fragment.arrivalTimeStopped = true;
    // A count of 0 or 1 selects its own string. Every other count, for example 5, fills the
    // formatted string with that number, and negative counts do the same.
    switch (minutes)
    {
      case 0:
        text = ResourceCache.getString(this.fragment.context, R.string.car_arriving_in_less_than_a_minute);
        break;
      case 1:
        text = ResourceCache.getString(this.fragment.context, R.string.car_arriving_in_a_minute);
        break;
      default:
        text = ResourceCache.getFormattedString(this.fragment.context, R.string.car_is_more_a_minute_away, Integer.valueOf(minutes));
    }
    this.fragment.arrivalText.setText(text);
  }

  @Override
  public final void onEstimateUnavailable()
  {
    this.fragment.arrivalText.setText(R.string.can_not_estimate_arrival_time);
  }
}
