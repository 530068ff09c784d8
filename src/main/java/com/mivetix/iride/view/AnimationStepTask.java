/*
 * Passes one frame to the animator, with elapsed computed as duration minus the remaining value
 * read when this task runs.
 */
package com.mivetix.iride.view;

final class AnimationStepTask implements Runnable {
	private AnimationThread owner;
	
	AnimationStepTask(AnimationThread owner) {
		this.owner = owner;
	}
	
	public final void run() {
		owner.frameAnimator.onAnimationFrame(owner.duration - owner.remaining, owner.duration);
	}
}
