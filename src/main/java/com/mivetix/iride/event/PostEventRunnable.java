/*
 * Holds one event and, when run, posts it on the wrapper's bus field directly, not through the
 * wrapper itself.
 */
package com.mivetix.iride.event;

/**
 * Delivers one event on the main thread for MainThreadBus.
 */
final class PostEventRunnable implements Runnable {
    private final MainThreadBus wrapper;
    private final Object event;

    PostEventRunnable(MainThreadBus wrapper, Object event) {
        this.wrapper = wrapper;
        this.event = event;
    }

    @Override
    public final void run() {
        wrapper.bus.post(event);
    }
}
