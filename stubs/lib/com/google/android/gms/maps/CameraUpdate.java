// Stand-in for Google Play Services (maps), not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A camera move made by CameraUpdateFactory; GoogleMap applies it to its current camera.
 */
public abstract class CameraUpdate {
    CameraUpdate() {
    }

    /**
     * Returns the camera after the move; width and height are the map's size in pixels, 0 before
     * layout.
     */
    abstract CameraPosition apply(CameraPosition from, int width, int height);
}
