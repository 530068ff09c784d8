/*
 * Moves one marker along a straight line in latitude and longitude, from its start position to its
 * target, over 2000 ms. Each run sets one frame, then posts itself again on the handler 16 ms
 * later until the interpolated fraction reaches 1. Each instance holds the state of a single
 * animation.
 */
package com.mivetix.iride.map;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Performs the animation for a single Marker's updating
 */
final class MarkerAnimator implements Runnable {
    private long startTime;
    private Interpolator interpolator;
    private LatLng targetPosition;
    private LatLng startPosition;
    private Marker marker;
    private Handler handler;
    private boolean hideOnEnd;

    MarkerAnimator(long startTime, 
                   Interpolator interpolator, 
                   LatLng targetPosition, 
                   LatLng startPosition, 
                   Marker marker, 
                   Handler handler, 
                   boolean hideOnEnd) {
        
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.targetPosition = targetPosition;
        this.startPosition = startPosition;
        this.marker = marker;
        this.handler = handler;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.uptimeMillis() - this.startTime;
        // Fraction of the 2000 ms elapsed, for example 0.25 after 500 ms; a LinearInterpolator
        // returns it unchanged.
        float t = this.interpolator.getInterpolation((float) elapsed / 2000);
        // Weighted blend of the two positions: at t = 0.25, going from longitude 10 to 14 gives
        // 0.25*14 + 0.75*10 = 11.
        double lng = t * this.targetPosition.longitude + (1 - t) * this.startPosition.longitude;
        double lat = t * this.targetPosition.latitude + (1 - t) * this.startPosition.latitude;
        this.marker.setPosition(new LatLng(lat, lng));

        // Frames keep being scheduled until t reaches 1, roughly 125 frames at 16 ms each.
        if (t < 1.0) {
            this.handler.postDelayed(this, 16);
        } 
        else {
            // Only on the final frame, and only when hideOnEnd is set, is the marker hidden; every
            // other frame makes it visible.
            if (this.hideOnEnd) {
                this.marker.setVisible(false);
                return;
            }
        }

        this.marker.setVisible(true);
    }
}
