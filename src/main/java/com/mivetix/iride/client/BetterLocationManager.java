/*
 * Sets up fused location updates through Google Play services and gives the app a shared event
 * bus. The constructor creates a new MainThreadBus and registers itself on it, records itself in
 * static state, and builds and connects a GoogleApiClient whose connection callbacks go to
 * TransportationJsonClient. Callers then pass the results of createLocationRequest and
 * createLocationCallback to requestLocationUpdates. The static unregister methods remove the
 * recorded instance from the bus.
 */
package com.mivetix.iride.client;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.event.AppComponent;
import com.mivetix.iride.event.MainThreadBus;

public final class BetterLocationManager {
    public static Location lastLocation = null;
    static MainThreadBus bus = null;
    /**
     * connected, bus and instance are static, so they describe the most recently constructed
     * manager, and both unregister methods depend on them.
     */
    static boolean connected = false;
    private static Object instance = null;
    static String TAG = "BetterLocationManager";
    GoogleApiClient apiClient;

    public BetterLocationManager(Context context, boolean setupBus) {
        Console.wtf(TAG, TAG);
        // With a null context nothing is registered and apiClient stays null, so
        // requestLocationUpdates on this instance has no client to use.
        if (context != null) {
            connected = true;
            // Each construction replaces the static bus, so an earlier instance stays registered
            // on the old bus rather than the new one.
            bus = new MainThreadBus(AppComponent.getInstance());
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

    public static LocationListener createLocationCallback() {
        return new LocationChangeListener();
    }

    /**
     * Asks for a fix every 10 s, accepts them as often as every 2 s, sets no minimum movement, and
     * uses priority 100, the high-accuracy level.
     */
    public static LocationRequest createLocationRequest() {
        LocationRequest request = new LocationRequest();
        request.setInterval(10000L);
        request.setFastestInterval(2000L);
        request.setSmallestDisplacement(0.0f);
        request.setPriority(100);
        return request;
    }

    /**
     * The connected guard avoids unregistering before any constructor has set bus and instance.
     * Exceptions from unregistering are printed and not rethrown.
     */
    public static void unregisterBus() {
        try {
            if (connected) {
                bus.unregister(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null location throws NullPointerException here.
     */
    public static LatLng toLatLng(Location location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * The listeners receive this manager, so connection events can reach it once connect() returns
     * and the connection completes.
     */
    private synchronized void connectApiClient(Context context, GoogleApiClient.ConnectionCallbacks connectionListener, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(connectionListener).addOnConnectionFailedListener(connectionFailedListener).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    public final void requestLocationUpdates(LocationRequest request, LocationListener callback) {
        if (LocationServices.FusedLocationApi != null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, callback);
        }
    }

    /**
     * Uses the same guard and exception handling as unregisterBus.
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
