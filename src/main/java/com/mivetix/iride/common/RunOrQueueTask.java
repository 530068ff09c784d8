/*
 * Starts the task now if none is active, otherwise queues it.
 */
package com.mivetix.iride.common;

final class RunOrQueueTask implements Runnable {

	private QueueTask task;

	RunOrQueueTask(QueueTask task) {
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		// if the active task is null, run this task immediately
		if (QueueDispatcher.activeTask == null) {
			// The task is marked active before execute and stays set afterwards, so later tasks
			// queue until something else clears activeTask.
			QueueDispatcher.activeTask = this.task;
			this.task.execute(QueueDispatcher.queueHandle);
		} else {
			QueueDispatcher.pendingTasks.add(this.task);
		}
	}
}
