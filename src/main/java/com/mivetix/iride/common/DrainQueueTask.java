/*
 * Takes the oldest pending QueueTask, runs it with the shared queueHandle and then clears
 * activeTask; with an empty queue it only clears activeTask. The Dialogs argument is ignored.
 */
package com.mivetix.iride.common;

final class DrainQueueTask implements Runnable {

	DrainQueueTask(Dialogs dialogs) {
	}

	@Override
	public void run() {
		if (QueueDispatcher.pendingTasks.isEmpty()) {
			QueueDispatcher.activeTask = null;
		} else {
			QueueDispatcher.activeTask = (QueueTask) QueueDispatcher.pendingTasks.poll();
			if (QueueDispatcher.activeTask != null) {
				QueueDispatcher.activeTask.execute(QueueDispatcher.queueHandle);
				QueueDispatcher.activeTask = null;
			}
		}
	}
}
