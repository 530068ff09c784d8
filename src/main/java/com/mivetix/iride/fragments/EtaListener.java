/*
 * Turns the nearest-car arrival estimate into the new-ride screen's nearby cars text. A received
 * estimate marks services as available. No estimate disables the reservation control and shows the
 * no-cars message instead.
 */
package com.mivetix.iride.fragments;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.listener.ArrivalListener;
import com.mivetix.iride.resource.ResourceCache;

final class EtaListener implements ArrivalListener {

    private NewRideFragment fragment;

    EtaListener(NewRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEstimateReceived(int minutes) {
        String text = "";

        // 0 and 1 get fixed wording. Any other value, such as 5, is passed as the format argument,
        // and negative values also take that branch.
        switch (minutes) {
            case 0: {
                text = ResourceCache.getString(fragment.context, R.string.nearest_car_is_less_than_a_minute_away);
            } break;
            case 1: {
                text = ResourceCache.getString(fragment.context, R.string.nearest_car_is_a_minute_away);
            } break;
            default: {
                text = ResourceCache.getFormattedString(fragment.context, R.string.nearest_car_is_more_a_minute_away, minutes);
            } break;
        }

        fragment.reservationControl.markServicesUnavailable(false);
        fragment.nearbyCarsText.setText(text);
    }

    /**
     * Resets the reservation control before the no-cars message is shown.
     */
    @Override
    public void onEstimateUnavailable() {
        fragment.reservationControl.enableControl(false);
        fragment.showNoCarsMessage();
    }
}
