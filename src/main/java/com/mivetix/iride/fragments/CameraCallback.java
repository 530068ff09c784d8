package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.app.common.util.MapUtils;

/**
 * Both onFinish() and onCancel() schedule a CameraMoveRunnable 1000 ms later, so either outcome leads to one
 * camera-moved report.
 */
final class CameraCallback implements GoogleMap.CancelableCallback {
  final LocationUpdateListener listener;

  CameraCallback(LocationUpdateListener listener) {
    this.listener = listener;
  }// CameraCallback

  @Override
  public void onFinish() {
    MapUtils.postDelayed(new CameraMoveRunnable(this), 1000L);
  }// onFinish

  @Override
  public void onCancel() {
    this.onFinish();
  }// onCancel

}// CameraCallback
