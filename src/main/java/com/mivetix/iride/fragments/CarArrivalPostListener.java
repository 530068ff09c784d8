/*
 * Builds the car-arrival text for an estimate and applies it to the fragment's label through an
 * ArrivalTextUpdater. It also sets arrivalTimeStopped for each estimate received. An unavailable
 * estimate shows a fixed message directly and leaves the flag unchanged.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.app.common.util.MapUtils;
import com.mivetix.iride.client.listener.ArrivalListener;
import com.mivetix.iride.resource.ResourceCache;

final class CarArrivalPostListener
  implements ArrivalListener
{
  /**
   * Package-visible so that ArrivalTextUpdater can reach the fragment's arrival label through this
   * listener.
   */
  final CurrentRideStatusFragment fragment;

  CarArrivalPostListener(CurrentRideStatusFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onEstimateReceived(int minutes)
  {
    String text = "";
    fragment.arrivalTimeStopped = true;
    // 0 and 1 map to their own strings. Any other count, such as 3, is the argument of the
    // formatted string, and so is a negative count.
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
    // On this path alone, the text is applied through MapUtils.postDelayed with zero delay. The
    // unavailable path below sets it directly.
    MapUtils.postDelayed(new ArrivalTextUpdater(this, text), 0L);
  }

  @Override
  public final void onEstimateUnavailable()
  {
    this.fragment.arrivalText.setText(R.string.can_not_estimate_arrival_time);
  }
}
