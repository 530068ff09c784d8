/*
 * When run, reads the map's current camera position and passes it to the new-ride fragment's
 * camera listener; CameraCallback schedules it after a camera move ends or is cancelled.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.model.CameraPosition;

final class CameraMoveRunnable implements Runnable {
  @Override
  public void run() {
    CameraPosition pos = callback.listener.tracker.map.getCameraPosition();
    callback.listener.tracker.fragment.cameraListener.onCameraChange(pos);
  }// run

  private CameraCallback callback;

  CameraMoveRunnable(CameraCallback cameraCallback) {
    this.callback = cameraCallback;
  }// CameraMoveRunnable

}// CameraMoveRunnable
