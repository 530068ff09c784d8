/*
 * Submit handler for a ride rating. With a rating above zero, it clears rideDroppedOff, shows a
 * progress dialog, and sends the rating, comment and ride confirmation number through
 * TransportationJsonClient, with FeedbackCallback handling the reply. With no rating, it asks the
 * user to pick one and sends nothing.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.RideDetails;

final class RatingSubmitListener
  implements View.OnClickListener
{
  /**
   * Package-visible because FeedbackCallback reads the fragment's context through this listener.
   */
  final CurrentRideStatusFragment fragment;
  private RideDetails ride;

  RatingSubmitListener(CurrentRideStatusFragment fragment, RideDetails ride)
  {
    this.fragment = fragment;
    this.ride = ride;
  }

  @Override
  public final void onClick(View view)
  {
    if (this.fragment.ratingBar.getRating() > 0.0F)
    {
      this.fragment.rideDroppedOff = false;
      Dialogs.showProgress(this.fragment.context, R.string.please_wait, false);

      // The cast truncates, so a rating of 3.5 is sent as 3.
      int rating = (int)this.fragment.ratingBar.getRating();
      String comment = Dialogs.textOf(this.fragment.commentsEdit);
      TransportationJsonClient.rateRide(this.fragment.context, rating, comment, ride.getConfirmationNumber(), new FeedbackCallback(this));
    }
    else
    {
      Dialogs.showMessage(this.fragment.context, R.string.please_select_a_rating);
    }
  }
}
