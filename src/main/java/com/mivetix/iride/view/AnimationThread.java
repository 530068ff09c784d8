package com.mivetix.iride.view;

/**
 * Background thread that drives one animation: a start task, one step task per frame, then an end
 * task.
 */
final class AnimationThread extends Thread {
	final ReservationControl reservationControl;
	final int duration;
	final FrameAnimator frameAnimator;
	
	int remaining;
	// Offsets the position as we animate (never more than the span it has to cover)
	
	AnimationThread(ReservationControl reservationControl, int duration, FrameAnimator frameAnimator) {
		super();
		this.reservationControl = reservationControl;
		this.duration = duration;
		this.frameAnimator = frameAnimator;
		remaining = duration; // We don't start moving immediately
	}
	
	public final void run() {
		
		com.app.common.util.MapUtils.post(new AnimationStartTask(this));
		
		int step = 0;
		// Each step is a fifth of what remains, rounded up, so steps shrink and the last frame
		// reports elapsed equal to duration. Duration 100 gives 20, 16, 13, 11, 8. A zero duration
		// gives no frames.
		while((step = (int) Math.ceil(remaining / 5.0)) != 0) { // ease out
			remaining -= step;
			com.app.common.util.MapUtils.post(new AnimationStepTask(this));
			
			try {
				Thread.sleep(25);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		com.app.common.util.MapUtils.post(new AnimationEndTask(this));
		this.interrupt();
	}
}
