// Stand-in for Google Play Services (maps), not the real library.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen pixels against LatLng for the camera at the time it was taken, on the Web Mercator plane:
 * the world is 256 x 2^zoom pixels and the camera target is at the centre of the map.
 */
public final class Projection {
    static final double WORLD = 256.0;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        // Tilt and bearing are ignored, so the result matches the real projection only while both
        // are 0.
        double scale = Math.pow(2, camera.zoom);
        return new Point((int) Math.round((worldX(location) - worldX(camera.target)) * scale + width / 2.0),
                (int) Math.round((worldY(location) - worldY(camera.target)) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2, camera.zoom);
        return fromWorld(worldX(camera.target) + (point.x - width / 2.0) / scale,
                worldY(camera.target) + (point.y - height / 2.0) / scale);
    }

    /** x of a point on the zoom-0 plane (0 to 256, west to east). */
    static double worldX(LatLng p) {
        return (p.longitude + 180.0) / 360.0 * WORLD;
    }

    /** y of a point on the zoom-0 plane (0 to 256, north to south). */
    static double worldY(LatLng p) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD;
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / WORLD)))), x / WORLD * 360.0 - 180.0);
    }
}
