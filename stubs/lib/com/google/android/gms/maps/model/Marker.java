// Stand-in for Google Play Services (maps), not the real library.
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on a map. It keeps its position, title, snippet, icon and visibility; remove() takes it
 * off the map that made it.
 */
public final class Marker {
    private final Collection<Marker> owner;
    private LatLng position;
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private boolean visible;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker from the options; owner is the map's marker list.
     */
    public Marker(MarkerOptions options, Collection<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.visible = options.visible;
        owner.add(this);
    }

    public void remove() {
        owner.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        // Only the flag is set; nothing is drawn, and no InfoWindowAdapter is asked, as the real
        // map would ask.
        infoWindowShown = true;
    }
}
