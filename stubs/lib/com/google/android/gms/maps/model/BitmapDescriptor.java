// Stand-in for Google Play Services (maps), not the real library.
package com.google.android.gms.maps.model;

/**
 * A marker image, kept as the drawable resource id it was made from; it is not decoded.
 */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
