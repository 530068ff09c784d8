/*
 * One tick of an AsyncTimer loop; it runs the task and reposts itself after periodMs until running
 * becomes false.
 */
package com.mivetix.iride.common;

import com.app.common.util.MapUtils;

final class TimerLoopTask implements Runnable {

	private AsyncTimer timer;

	TimerLoopTask(AsyncTimer asyncTimer) {
		this.timer = asyncTimer;
	}

	@Override
	public void run() {
		if (this.timer.running) {
			// execute the task, then enqueue another tick
			this.timer.task.run();
			MapUtils.postDelayed(this, this.timer.periodMs);
		}
	}
}
