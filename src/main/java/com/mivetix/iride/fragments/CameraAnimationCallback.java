/*
 * Reads googleMap and cameraListener from the fragment only when the animation ends, so both must
 * still be set then. A cancelled animation reports the position where the camera stopped.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Both callbacks pass the current camera position to the fragment's camera listener, as if the
 * camera had gone idle.
 */
final class CameraAnimationCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    private NewRideFragment fragment;

    @Override
    public final void onCancel()
    {
        onFinish();
    }

    @Override
    public final void onFinish()
    {
        CameraPosition cameraPosition = fragment.googleMap.getCameraPosition();
        fragment.cameraListener.onCameraChange(cameraPosition);
    }

    CameraAnimationCallback(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }
}
