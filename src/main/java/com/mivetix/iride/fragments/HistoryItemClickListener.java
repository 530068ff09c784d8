/*
 * Maps list taps to rides and hands them to the fragment's RideClickHandler, which is created once
 * through the fragment's abstract factory method.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.mivetix.iride.model.Ride;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    private HistoryFragment fragment;
    private RideClickHandler itemClickHandler;

    HistoryItemClickListener(HistoryFragment parent) {
        this.fragment = parent;
        this.itemClickHandler = this.fragment.createItemClickHandler();
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long l) {
        // Position 0 is the pull-to-refresh header
        if (i > 0) {
            // Example: tapping the first ride gives i = 1, which reads rides.get(0).
            Ride ride = (Ride) this.fragment.rides.get(i - 1);
            if (ride != null) {
                this.itemClickHandler.onRideClick(ride);
            }
        }
    }
}
