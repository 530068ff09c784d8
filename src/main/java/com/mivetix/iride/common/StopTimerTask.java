/*
 * Stops the timer for good: the next tick sees running false, and any later schedule call throws.
 */
package com.mivetix.iride.common;

final class StopTimerTask implements Runnable {

	private AsyncTimer timer;

	StopTimerTask(AsyncTimer asyncTimer) {
		this.timer = asyncTimer;
	}

	@Override
	public void run() {
		this.timer.stopped = true;
		this.timer.running = false;
	}
}
