/*
 * Animation listener for the destination screen that hides the estimate layout once its animation
 * finishes.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	
	private DestinationActivity activity;
	
	HideAnimationListener(DestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.estimateLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
