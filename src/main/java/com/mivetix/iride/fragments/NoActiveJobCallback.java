/*
 * A QueueTask that does no work of its own: the StatusFragment passed in is dropped, and execute
 * only calls complete on the Dialogs it is given.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.QueueTask;

/**
 * Queue task for a status screen with no confirmation number: there is no job to check, so the
 * queue is released at once.
 */
final class NoActiveJobCallback implements QueueTask {

	NoActiveJobCallback(StatusFragment fragment) {
	}

	public final void execute(Dialogs dialogs) {
		dialogs.complete();
	}

	/**
	 * Fixed name that identifies this task.
	 */
	public final String toString() {
		return "no_active_job";
	}
}
