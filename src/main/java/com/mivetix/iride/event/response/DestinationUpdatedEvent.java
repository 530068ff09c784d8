package com.mivetix.iride.event.response;

/**
 * Posted once the server has accepted a new destination.
 */
public final class DestinationUpdatedEvent {
}
