/*
 * Empties the QueueDispatcher queue and forgets the active task, so the next enqueued task runs at
 * once.
 */
package com.mivetix.iride.common;

final class ClearQueueTask implements Runnable {

	ClearQueueTask() {
	}

	@Override
	public void run() {
		// remove all pending tasks, clear the active one
		QueueDispatcher.pendingTasks.clear();
		QueueDispatcher.activeTask = null;
	}
}
