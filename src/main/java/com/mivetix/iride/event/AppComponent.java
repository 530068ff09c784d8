/*
 * One static Bus built with ThreadEnforcer.ANY, so a post from any thread is not rejected;
 * MainThreadBus moves delivery to the main thread.
 */
package com.mivetix.iride.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the one otto Bus of the app. Callers wrap it in a MainThreadBus, so every wrapper
 * reaches the same subscribers.
 */
public final class AppComponent {
    private static final Bus bus = new Bus(ThreadEnforcer.ANY);

    public static Bus getInstance() {
        return bus;
    }
}
