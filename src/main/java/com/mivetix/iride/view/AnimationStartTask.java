/*
 * Posted as an animation thread starts; its run does nothing.
 */
package com.mivetix.iride.view;

final class AnimationStartTask implements Runnable {
	private AnimationThread owner;
	
	AnimationStartTask(AnimationThread owner) {
		this.owner = owner;
	}
	
	public final void run() {
		// Nothing to do
	}
}
