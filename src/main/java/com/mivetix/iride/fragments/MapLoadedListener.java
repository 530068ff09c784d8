/*
 * Marks the new-ride screen as resumed once the map finishes loading, reaching the screen through
 * the map-ready callback that owns this listener.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Console;

final class MapLoadedListener implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {

    private NewRideMapReadyCallback owner;

    MapLoadedListener(NewRideMapReadyCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onMapLoaded()
    {
        owner.fragment.resumed = true;
        Console.wtf("NewRideFragment", "onMapLoaded triggered");
    }
}
