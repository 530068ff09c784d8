/*
 * Feeds the car search result to the new-ride map. Found cars are drawn by the fragment. When
 * nothing is found or the search fails, the map is cleared and the nearby cars view is refreshed,
 * and the failure message is dropped.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.client.jobs.CarSearchListener;

import java.util.ArrayList;

final class NearbyCarsListener implements CarSearchListener {

    private NewRideFragment fragment;

    NearbyCarsListener(NewRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFound(ArrayList jobs) {
        fragment.showNearbyCars(jobs);
    }

    @Override
    public void onNotFound() {
        fragment.googleMap.clear();
        fragment.updateNearbyCarsView();
    }
    
    @Override
    public void onFailure(String message) {
        onNotFound();
    }
}
