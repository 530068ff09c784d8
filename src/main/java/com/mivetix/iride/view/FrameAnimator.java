/*
 * Per-frame hook with a no-op default; each animation subclass overrides onAnimationFrame.
 */
package com.mivetix.iride.view;

class FrameAnimator {
	public void onAnimationFrame(int elapsed, int duration) {}
}
