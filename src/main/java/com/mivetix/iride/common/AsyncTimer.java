/*
 * Repeating timer whose fields are changed only by the ScheduleTask and StopTimerTask runnables
 * that schedule and stop hand to MapUtils.post.
 */
package com.mivetix.iride.common;

import com.app.common.util.MapUtils;

public final class AsyncTimer {

	 long periodMs;

	 Runnable task;

	 boolean running;

	 boolean stopped;

	public void schedule(Runnable task, long period) {
		MapUtils.post(new ScheduleTask(this, task, period));
	}

	public void stop() {
		MapUtils.post(new StopTimerTask(this));
	}
}
