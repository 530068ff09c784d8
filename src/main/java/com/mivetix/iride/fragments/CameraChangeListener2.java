package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Both callbacks pass the current camera position to the fragment's camera listener, as if the
 * camera had gone idle.
 */
final class CameraChangeListener2 implements com.google.android.gms.maps.j {
    private NewRideFragment fragment;

    @Override
    public final void b()
    {
        a();
    }

    @Override
    public final void a()
    {
        CameraPosition cameraPosition = fragment.googleMap.b();
        fragment.cameraListener.a(cameraPosition);
    }

    CameraChangeListener2(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }
}
