/*
 * A unit of queued work; execute receives QueueDispatcher's shared Dialogs handle.
 */
package com.mivetix.iride.common;

public interface QueueTask {
	void execute(Dialogs dialogs);
}
