package com.mivetix.iride.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.app.common.util.MapUtils;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.BlackoutDateModel;

import java.util.Calendar;
import java.util.Date;

/**
 * Looks up a blackout range that contains the selected date. If one is in use, its message is
 * shown; otherwise hour and minute go to the listener and it moves on.
 */
final class BlackoutCheckClickListener implements View.OnClickListener{
	private RideInformationFragment fragment;

	BlackoutCheckClickListener(RideInformationFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onClick(View v) {
		fragment.applyTime();
		BlackoutDateModel blackoutDate=null;
		// With no selected calendar the click does nothing.
		if (MapUtils.selectedCalendar!=null)
		{
			FragmentActivity activity = fragment.getActivity();
			Date date = MapUtils.selectedCalendar.getTime();



			if (MapUtils.getBlackoutDates()==null || MapUtils.getBlackoutDates().size()==0)
			{
				blackoutDate=null;
				Console.wtf("RideInfoFragment","isDateBlackout1");
			}
			else {

				// The first matching range wins, so later overlapping ranges are ignored.
				for (Object item : MapUtils.getBlackoutDates()) {
					BlackoutDateModel entry = (BlackoutDateModel) item;

					if (entry.isWithinRangeCopy(date.getTime())){
						blackoutDate = entry;
						Console.wtf("RideInfoFragment", "isDateBlackout2");
						break;
					}

				}
				if (blackoutDate==null){
					blackoutDate=null;
					Console.wtf("RideInfoFragment","isDateBlackout3");
				}

			}

			if (blackoutDate!=null && blackoutDate.isInUse())
			{
				final String title = "Date blackout";
				final String msg =blackoutDate.getMessage();

				Dialogs.showConfirmDialog(activity,title,msg,
					new NoOpRunnable(fragment));


			}

			// A matched blackout that is not in use does not block the time.
			if (blackoutDate==null || !blackoutDate.isInUse()) {
				fragment.listener.onTimeSet(fragment.calendar.get(Calendar.HOUR_OF_DAY),
						fragment.calendar.get(Calendar.MINUTE));
				fragment.listener.onNext();
			}
		}
	}
}
