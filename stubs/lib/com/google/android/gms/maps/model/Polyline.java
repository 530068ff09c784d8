// Stand-in for Google Play Services (maps), not the real library.
package com.google.android.gms.maps.model;

/**
 * A line on a map, keeping the points, width and colour it was drawn with.
 */
public final class Polyline {
    private final PolylineOptions options;

    /**
     * Made by GoogleMap.addPolyline.
     */
    public Polyline(PolylineOptions options) {
        // This keeps the options object itself, so later changes to it reach this line, unlike a
        // line on the real map.
        this.options = options;
    }
}
