/*
 * Carries out AsyncTimer.schedule: stores the task and period in the timer, sets running and posts
 * the first tick one period later.
 */
package com.mivetix.iride.common;

import com.app.common.util.MapUtils;

final class ScheduleTask implements Runnable {

	private AsyncTimer timer;

	private Runnable task;

	private long periodMs;

	ScheduleTask(AsyncTimer asyncTimer, Runnable task, long period) {
		this.timer = asyncTimer;
		this.task = task;
		this.periodMs = period;
	}

	@Override
	public void run() {
		// A stopped AsyncTimer cannot be scheduled again; this throws instead.
		if (this.timer.stopped) {
			throw new IllegalStateException("AsyncTimer is stopped");
		}

		this.timer.task = this.task;
		this.timer.periodMs = this.periodMs;
		this.timer.running = true;
		MapUtils.postDelayed(new TimerLoopTask(this.timer), this.timer.periodMs);
	}
}
