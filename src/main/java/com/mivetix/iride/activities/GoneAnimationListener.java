/*
 * Animation listener for the destination screen that hides the promo layout once its animation
 * finishes.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class GoneAnimationListener implements Animation.AnimationListener {
	private DestinationActivity activity;
	
	GoneAnimationListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.promoLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
