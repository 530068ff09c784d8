/*
 * Makes the destination screen's estimate panel visible as soon as the animation it listens to
 * starts, so the panel shows while that animation plays; the end and repeat callbacks do nothing.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class PanelAnimationListener implements Animation.AnimationListener {
	  private DestinationActivity activity;
	  
	  PanelAnimationListener(DestinationActivity activity) {
		this.activity = activity;
	  }
	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.estimateLayout.setVisibility(View.VISIBLE);
	}
}
