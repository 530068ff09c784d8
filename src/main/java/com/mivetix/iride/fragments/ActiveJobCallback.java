/*
 * Handles the three outcomes of an active-job lookup. A job id is stored through MapUtils, no job
 * clears the stored job, and an error is only logged. Every path then calls
 * Dialogs.dismissProgress with the same argument, so the progress dialog closes whatever the
 * outcome.
 */
package com.mivetix.iride.fragments;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.jobs.ActiveJobListener;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

final class ActiveJobCallback
  implements ActiveJobListener
{
	/**
	 * The callback argument is not kept; nothing here uses it.
	 */
	ActiveJobCallback(RideStatusMapReadyCallback callback)
	{
	}

	@Override
	public final void onActiveJob(String job)
	{
		MapUtils.setActiveJobId(job);
		Dialogs.dismissProgress("CRSF3");
	}

	@Override
	public final void onNoActiveJob()
	{
		MapUtils.clearActiveJob();
		Dialogs.dismissProgress("CRSF3");
	}

	@Override
	public final void onError(String message)
	{
		Console.error("CurrentRideStatusFragment", "Can't load active job, message: " + message);
		Dialogs.dismissProgress("CRSF3");
	}
}
