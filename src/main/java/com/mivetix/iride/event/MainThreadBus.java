/*
 * Wraps an Otto Bus so that posts made off the main thread are handed to the main thread. register
 * and unregister pass straight to the wrapped bus, while post calls it directly on the main looper
 * and otherwise queues a PostEventRunnable on a main-looper Handler.
 */
package com.mivetix.iride.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.mivetix.iride.common.Console;

public final class MainThreadBus extends Bus {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Bus bus;

    public MainThreadBus(final Bus bus) {
        if (bus == null) {
            throw new NullPointerException("bus must not be null");
        }
        this.bus = bus;
    }

    @Override
    public final void register(Object object) {
        bus.register(object);
    }

    @Override
    public final void unregister(Object object) {
        bus.unregister(object);
    }

    @Override
    public final void post(Object event) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                bus.post(event);
            } else {
                mainHandler.post(new PostEventRunnable(this, event));
            }
        } catch (Exception e) {
            // Only exceptions thrown while posting here are caught; a queued post runs later,
            // outside this try.
            Console.wtf("MainThreadEventBus", e.toString());
            e.printStackTrace();
        }
    }
}
