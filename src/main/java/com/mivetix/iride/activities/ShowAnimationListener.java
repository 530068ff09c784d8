/*
 * Animation listener for the destination screen that makes the promo layout visible when its
 * animation starts.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	
	private DestinationActivity activity;
	
	ShowAnimationListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.promoLayout.setVisibility(View.VISIBLE);
	}

}
