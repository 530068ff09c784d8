package com.mivetix.iride.client;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;

/**
 * State is static and shared, so the last instance built with a context is the one unregistered
 * from the bus.
 */
public final class BetterLocationManager {
    static Location lastLocation = null;
    static MainThreadBus bus = null;
    static boolean connected = false;
    private static Object instance = null;
    static String TAG = "BetterLocationManager";
    com.google.android.gms.common.api.f apiClient;

    public BetterLocationManager(Context context, boolean setupBus) {
        Console.wtf(TAG, TAG);
        // A null context leaves the shared bus, flag and instance as they were.
        if (context != null) {
            connected = true;
            bus = new MainThreadBus(AppComponent.getComponent());
            instance = this;
            bus.register(this);
            Console.wtf(TAG, "Registering Bus 8");
            if (apiClient == null) {
                connectApiClient(context, new TransportationJsonClient(this), new ConnectionFailedListener(this));
                return;
            }
            Console.warn(TAG, "Cannot initialize: already connected");
            return;
        }
        Console.error(TAG, "Cannot initialize: context was null");
    }

    public static com.google.android.gms.location.f createLocationCallback() {
        return new LocationChangeListener();
    }

    public static LocationRequest createLocationRequest() {
        LocationRequest request = new LocationRequest();
        request.a(10000L);
        request.b(2000L);
        request.a(0.0f);
        request.a(100);
        return request;
    }

    public static void unregisterBus() {
        try {
            // The flag stops unregistering before any bus exists; exceptions from unregister are
            // printed and swallowed.
            if (connected) {
                bus.unregister(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only latitude and longitude are kept; altitude, accuracy and time are dropped.
     */
    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * Synchronized so concurrent callers on one instance cannot interleave building and connecting
     * the client.
     */
    private synchronized void connectApiClient(Context context, com.google.android.gms.common.api.h connectionListener, com.google.android.gms.common.api.i connectionFailedListener) {
        apiClient = new com.google.android.gms.common.api.g(context).a(connectionListener).a(connectionFailedListener).a(com.google.android.gms.location.g.a).b();
        apiClient.b();
    }

    public final void requestLocationUpdates(LocationRequest request, com.google.android.gms.location.f callback) {
        // No updates are requested while this static member is null.
        if (com.google.android.gms.location.g.b != null) {
            com.google.android.gms.location.g.b.a(apiClient, request, callback);
        }
    }

    /**
     * Same guard and error handling as unregisterBus.
     */
    public static void unregisterBusOnStop() {
        try {
            if (connected) {
                bus.unregister(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
