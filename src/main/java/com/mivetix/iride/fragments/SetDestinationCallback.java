/*
 * Handles the reply to a set-destination request for the current ride. The three onSuccess
 * overloads, for an object, array or string reply, all call the base handler, log, and set the
 * requested address as the current ride's dropoff. They then post a DestinationUpdatedEvent on the
 * fragment's bus and hide the destination panel. Failure only logs, so the ride keeps its old
 * dropoff and the panel stays visible; retry and cancel defer to ApiCallback.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.event.response.DestinationUpdatedEvent;
import com.mivetix.iride.event.response.SetDestinationEvent;

import org.json.JSONArray;
import org.json.JSONObject;

final class SetDestinationCallback extends ApiCallback
{
  private CurrentRideStatusFragment fragment;
  /**
   * Supplies the address that becomes the ride's dropoff on success.
   */
  private SetDestinationEvent destination;

  SetDestinationCallback(CurrentRideStatusFragment fragment, SetDestinationEvent destination)
  {
    this.fragment = fragment;
    this.destination = destination;
  }

  @Override
  public final void retry()
  {
    super.retry();
  }

  @Override
  public final void onSuccess(JSONObject result)
  {
    super.onSuccess(result);
    Console.wtf("CurrentRideStatusFragment", "processSetDestinationRequest 1onSuccess " + result.toString());
    // Requires fragment.currentRide to be set when the reply arrives. The dropoff is changed
    // before the event is posted.
    this.fragment.currentRide.setDropoffAddress(this.destination.getAddress());
    this.fragment.eventBus.post(new DestinationUpdatedEvent());
    // 8 is View.GONE, so the panel is hidden and also stops taking layout space.
    this.fragment.destinationWrapper.setVisibility(8);
  }

  @Override
  public final void onSuccess(JSONArray result)
  {
    super.onSuccess(result);
    Console.wtf("CurrentRideStatusFragment", "processSetDestinationRequest 2onSuccess " + result.toString());
    this.fragment.currentRide.setDropoffAddress(this.destination.getAddress());
    this.fragment.eventBus.post(new DestinationUpdatedEvent());
    this.fragment.destinationWrapper.setVisibility(8);
  }

  @Override
  public final void onFailure(String error)
  {
    super.onFailure(error);
    // No ride or view state changes on failure.
    Console.wtf("CurrentRideStatusFragment", "processSetDestinationRequest onFailure " + error);
  }

  @Override
  public final void onCancel()
  {
    super.onCancel();
  }

  @Override
  public final void onSuccess(String result)
  {
    super.onSuccess(result);
    Console.wtf("CurrentRideStatusFragment", "processSetDestinationRequest 3onSuccess " + result);
    this.fragment.currentRide.setDropoffAddress(this.destination.getAddress());
    this.fragment.eventBus.post(new DestinationUpdatedEvent());
    this.fragment.destinationWrapper.setVisibility(8);
  }
}
