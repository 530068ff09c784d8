/*
 * Starts a ride-now request: it blocks repeat taps, sets MapUtils.requestType to 1, and loads the
 * active job with a RideRequestCallback.
 */
package com.mivetix.iride.fragments;

import android.view.View;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.common.Console;

import java.util.GregorianCalendar;

final class RideNowClickListener implements View.OnClickListener {
    final NewRideFragment fragment;

    RideNowClickListener(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The callback receives this view, so making it clickable again is left to it.
        view.setClickable(false);
        MapUtils.requestType = 1;
        Console.wtf("New Ride Fragment", "ride now on click");

        // A one-element array passed to the callback as a mutable int it can share.
        final int[] threadCount = new int[1];
        GregorianCalendar date = new GregorianCalendar();
        ActiveJobManager.loadActiveJob(fragment.context, new RideRequestCallback(this, date, threadCount, view));
    }
}
