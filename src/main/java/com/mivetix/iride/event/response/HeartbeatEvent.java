/*
 * Stamps itself at construction. getTime hands out the mutable Time object, so any change made by
 * a receiver is shared.
 */
package com.mivetix.iride.event.response;

import android.text.format.Time;

/**
 * A heartbeat from the status socket, stamped with the time it arrived.
 */
public final class HeartbeatEvent {
    private final Time time = new Time();

    public HeartbeatEvent() {
        time.setToNow();
    }

    public final Time getTime() {
        return time;
    }
}
