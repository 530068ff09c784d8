// Stand-in for Google Play Services (location), not the real library.
package com.google.android.gms.location;

/**
 * How often and how precisely the fused provider should deliver fixes.
 */
public final class LocationRequest {
    long interval = 3600000L;
    long fastestInterval = 600000L;
    float smallestDisplacement;
    int priority = 102;

    public LocationRequest() {
    }

    /**
     * No values are rejected here, unlike Play Services, which throws IllegalArgumentException for
     * negative ones.
     */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
