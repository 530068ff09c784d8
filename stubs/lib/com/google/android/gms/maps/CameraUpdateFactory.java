// Stand-in for Google Play Services (maps), not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera moves, computed on the Web Mercator plane that Projection uses.
 */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height) {
                return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height) {
                return new CameraPosition(target, zoom, from.tilt, from.bearing);
            }
        };
    }

    /**
     * Fits the bounds into the map's own size. Before layout the size is 0, so the camera only
     * moves to the centre and keeps its zoom.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height) {
                // Before layout width and height are 0, so fit keeps the zoom and only centres the
                // camera; the real map throws IllegalStateException for this update then.
                return fit(from, bounds, width, height, padding);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int mapWidth, int mapHeight) {
                return fit(from, bounds, width, height, padding);
            }
        };
    }

    /**
     * Moves the target by pixels at the current zoom; positive y moves it south.
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition from, int width, int height) {
                // Pixels are taken along east and south whatever the bearing or tilt, while the
                // real update scrolls along the screen's own axes.
                double scale = Math.pow(2, from.zoom);
                LatLng target = Projection.fromWorld(Projection.worldX(from.target) + xPixel / scale,
                        Projection.worldY(from.target) + yPixel / scale);
                return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
            }
        };
    }

    /**
     * The largest zoom (2 to 21) at which the bounds fit in width x height less padding on each
     * side; when nothing fits the zoom is kept.
     */
    private static CameraPosition fit(CameraPosition from, LatLngBounds bounds, int width, int height, int padding) {
        double dx = Projection.worldX(bounds.northeast) - Projection.worldX(bounds.southwest);
        if (dx < 0) {
            dx += Projection.WORLD;
        }
        double dy = Projection.worldY(bounds.southwest) - Projection.worldY(bounds.northeast);
        float zoom = from.zoom;
        if (width - 2 * padding > 0 && height - 2 * padding > 0) {
            double fit = Math.min((width - 2 * padding) / dx, (height - 2 * padding) / dy);
            zoom = (float) Math.max(2.0, Math.min(21.0, Math.log(fit) / Math.log(2)));
        }
        return new CameraPosition(bounds.getCenter(), zoom, from.tilt, from.bearing);
    }
}
