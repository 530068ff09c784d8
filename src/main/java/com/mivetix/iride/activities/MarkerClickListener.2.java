package com.mivetix.iride.activities;

final class MarkerClickListener implements com.google.android.gms.maps.n {

    MarkerClickListener(MapReadyCallback mapReady) {
    }

    /**
     * Treats every tapped marker alike, whichever marker it is.
     */
    @Override
    public final boolean a(com.google.android.gms.maps.model.d marker) {
        marker.d();
        return true;
    }
}
