package com.mivetix.iride.fragments;

import com.google.android.gms.maps.j;
import com.shared.core.util.MapUtils;

/**
 * Both a() and b() schedule a CameraMoveRunnable 1000 ms later, so either outcome leads to one
 * camera-moved report.
 */
final class CameraCallback implements j {
  final LocationUpdateListener listener;

  CameraCallback(LocationUpdateListener listener_) {
    this.listener = listener_;
  }// CameraCallback

  @Override
  public void a() {
    MapUtils.postDelayed(new CameraMoveRunnable(this), 1000L);
  }// a

  @Override
  public void b() {
    this.a();
  }// b

}// CameraCallback
