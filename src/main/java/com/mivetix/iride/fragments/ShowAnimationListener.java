/*
 * Shows the filter layout as its show animation starts. Repeat and end events are ignored.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {

    private NewRideFragment fragment;

    ShowAnimationListener(NewRideFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // Done at the start rather than the end, so that the layout is on screen while it animates
        // in.
        fragment.filterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { }
    @Override
    public final void onAnimationEnd(Animation animation) { }
}
