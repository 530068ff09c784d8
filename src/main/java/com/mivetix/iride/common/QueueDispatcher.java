/*
 * Serial queue of QueueTasks: at most one is active, and later ones wait in pendingTasks. Every
 * change is made by a runnable handed to MapUtils.post, not by these methods directly.
 */
package com.mivetix.iride.common;

import java.util.LinkedList;
import java.util.Queue;

import com.app.common.util.MapUtils;

public final class QueueDispatcher {

	@SuppressWarnings("unchecked")
	static Queue pendingTasks = new LinkedList();

	static final Dialogs queueHandle = new Dialogs();

	static QueueTask activeTask;

	public static void clearQueue() {
		MapUtils.post(new ClearQueueTask());
	}

	public static void enqueueTask(QueueTask task) {
		MapUtils.post(new RunOrQueueTask(task));
	}
}
