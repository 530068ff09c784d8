/*
 * A FrameLayout around the map view that records touch state on the owning MapFragment.
 * ACTION_DOWN sets the flag true and ACTION_UP sets it false. Every event is then dispatched as
 * usual.
 */
package com.mivetix.iride.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Reports touch down and up on the map to the owning fragment before dispatching the event as usual
 */
final class TouchInterceptLayout extends FrameLayout {
    
    private MapFragment fragment;

    public TouchInterceptLayout(MapFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // getAction includes pointer-index bits, so secondary-pointer events fall to the default
        // case.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.setTouchEnabled(true);
                break;
            case MotionEvent.ACTION_UP:
                fragment.setTouchEnabled(false);
                break;
            // These leave the flag unchanged, so after a cancel it stays true until the next up.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        // Normal dispatch decides the result, so the map still receives every gesture.
        return super.dispatchTouchEvent(event);
    }
}
