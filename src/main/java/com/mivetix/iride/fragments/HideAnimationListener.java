/*
 * Removes the filter layout once its hide animation ends. Start and repeat events are ignored.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {

    private NewRideFragment fragment;

    HideAnimationListener(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // GONE rather than INVISIBLE, so the layout also stops taking up space.
        fragment.filterLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationStart(Animation animation) { }
    @Override
    public final void onAnimationRepeat(Animation animation) { }
}
