/*
 * Carries the chosen Address to the ride screen; the field is final, but the Address object is
 * shared, not copied.
 */
package com.mivetix.iride.event.response;

import android.location.Address;

/**
 * Asks the current ride screen to set the ride's destination.
 */
public final class SetDestinationEvent {
    private final Address address;

    public SetDestinationEvent(Address address) {
        this.address = address;
    }

    public final Address getAddress() {
        return address;
    }
}
