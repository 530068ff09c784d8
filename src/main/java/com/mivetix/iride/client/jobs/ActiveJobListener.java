/*
 * ActiveJobCallback maps a reply to onActiveJob or onNoActiveJob, and a failure to onError.
 */
package com.mivetix.iride.client.jobs;

/**
 * Outcome of the active-job check.
 */
public interface ActiveJobListener {

	/**
	 * A ride is active; its confirmation number is given
	 */
	void onActiveJob(String confirmationNumber);

	void onNoActiveJob();

	void onError(String message);
}
