package com.mivetix.iride.fragments;

import com.shared.app.util.MapUtils;
import com.mivetix.iride.client.listener.ActiveJobListener;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

/**
 * Every outcome dismisses the same progress dialog, so loaded, empty and failed loads all close
 * it.
 */
final class ActiveJobCallback
  implements ActiveJobListener
{
	ActiveJobCallback(MapReadyCallback3 callback)
	{
	}

	@Override
	public final void onActiveJobLoaded(String job)
	{
		MapUtils.loadActiveJob(job);
		Dialogs.dismissProgress("CRSF3");
	}

	@Override
	public final void onNoActiveJob()
	{
		MapUtils.clearActiveJob();
		Dialogs.dismissProgress("CRSF3");
	}

	@Override
	public final void onActiveJobError(String message)
	{
		Console.error("CurrentRideStatusFragment", "Can't load active job, message: " + message);
		Dialogs.dismissProgress("CRSF3");
	}
}
