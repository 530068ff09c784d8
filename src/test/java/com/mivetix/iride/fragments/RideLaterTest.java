/*
 * Tests ride-later booking from the ride screen in RideInformationActivity, whose ViewPager moves
 * from page 1 to page 2 only when a time is accepted. Christmas Day raises a blackout notice when
 * picked and is refused at buttonSetTime. A past time is moved to the soonest allowed one. On
 * Done, Home starts DestinationActivity with that pickup Calendar. The helpers drive the calendar:
 * day() scrolls to a date and finds its cell under the month titled with it, using the depth-first
 * find. message() reads the latest alert, or null.
 */
package com.mivetix.iride.fragments;

import static com.mivetix.iride.SeededGeocoder.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.SeededGeocoder;
import com.mivetix.iride.activities.DestinationActivity;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.RideInformationActivity;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Ride later from Home: the date and time pages, blackout dates from the config, times already past. */
@Config(shadows = SeededGeocoder.class)
public class RideLaterTest extends AppTestCase {

	/** The day's cell in the calendar, as the user sees it: in the month titled with the day's month. */
	static View day(CalendarPickerView calendar, Calendar day) {
		// Only months currently laid out are children of the calendar, so it scrolls first and
		// idles to let layout run.
		calendar.scrollToDate(day.getTime());
		idle(100);
		// Formatted in the default locale, which must match the calendar's month titles; a day in
		// December gives "December" followed by its year.
		String title = new SimpleDateFormat("MMMM yyyy").format(day.getTime());
		for (int i = 0; i < calendar.getChildCount(); i++) {
			View month = calendar.getChildAt(i);
			if (find(month, v -> v instanceof TextView && title.equals(((TextView) v).getText().toString())) != null) {
				// isCurrentMonth excludes the neighbouring months' days shown in the same grid,
				// which can carry the same day number.
				return find(month, v -> v instanceof CalendarCellView && ((CalendarCellView) v).isCurrentMonth()
						&& ((CalendarCellView) v).getDayOfMonthTextView().getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH))));
			}
		}
		throw new AssertionError("no " + title + " in the calendar");
	}

	static View find(View v, Predicate<View> what) {
		// Pre-order depth-first search: v itself is tested before its children, and the first
		// match wins.
		if (what.test(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), what);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String message() {
		// Null when no alert has been shown. Otherwise the CharSequence message becomes a String
		// so it compares with equals.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void rideLaterRefusesBlackoutDatesAndTimesAlreadyPast() {
		// Within half an hour of midnight the soonest time is tomorrow's: the device's clock is then set an hour back.
		Calendar soonest = Calendar.getInstance();
		soonest.add(Calendar.MINUTE, 30);
		// Example: at 23:40 the soonest time is 00:10 tomorrow. With the zone an hour back, the
		// clock reads 22:40 and the soonest time is 23:10 today. SimpleTimeZone has no daylight
		// saving.
		if (soonest.get(Calendar.DAY_OF_YEAR) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) {
			TimeZone.setDefault(new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()) - 3600000, "device"));
		}
		Calendar now = Calendar.getInstance(), christmas = Calendar.getInstance();
		// Recomputed after any zone change, so now and soonest are in the zone the app will use.
		soonest = Calendar.getInstance();
		soonest.add(Calendar.MINUTE, 30);
		christmas.set(Calendar.MONTH, Calendar.DECEMBER);
		christmas.set(Calendar.DAY_OF_MONTH, 25);
		// On December 25 itself, christmas is made just after now and is not before it, so today
		// is used.
		if (christmas.before(now)) {
			christmas.add(Calendar.YEAR, 1);
		}
		SeededGeocoder.seed(place("151 N Michigan Ave, Chicago", LAT, LNG));
		HomeActivity home = loginAs("bob@rider.example", "bobpass1", 1);
		NewRideFragment ride = NewRideTest.rideScreen(home);
		await("pickup", () -> ride.addressButton.getText().toString().startsWith("151"));
		ride.reservationControl.findViewById(R.id.button_ride_later).performClick();
		RideInformationActivity info = next(home, RideInformationActivity.class);
		ViewPager pages = (ViewPager) info.findViewById(R.id.pager);
		CalendarPickerView calendar = (CalendarPickerView) info.findViewById(R.id.calendar_view);

		// Christmas is blacked out for this app: noted when picked, refused at the time page.
		day(calendar, christmas).performClick();
		await("blackout notice", () -> String.valueOf(message()).startsWith("Potential date blackout"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Picking a date does not move the pager; page 1 is still current after the notice and
		// after the refusal.
		assertEquals(1, pages.getCurrentItem());
		info.findViewById(R.id.buttonSetTime).performClick();
		await("refused", () -> "We are closed on Christmas Day. Please choose another date.".equals(message()));
		assertEquals(1, pages.getCurrentItem());

		// Today at midnight is past: the picker goes to the soonest time, half an hour from now.
		info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		day(calendar, now).performClick();
		TimePicker time = (TimePicker) info.findViewById(R.id.time_picker);
		time.setHour(0);
		time.setMinute(0);
		// Compares minutes of the day with a tolerance of 1, because soonest was computed before
		// the picker and the minute can tick; 14:35 is 875.
		assertEquals(soonest.get(Calendar.HOUR_OF_DAY) * 60 + soonest.get(Calendar.MINUTE), time.getHour() * 60 + time.getMinute(), 1);
		info.findViewById(R.id.buttonSetTime).performClick();
		assertEquals(2, pages.getCurrentItem());

		// Done on the comments page: Home goes on to the destination with that pickup time.
		info.findViewById(R.id.buttonDone).performClick();
		await("ride information done", info::isFinishing);
		// Robolectric does not deliver the finished activity's result itself, so it is passed to
		// Home, which then starts DestinationActivity for a result.
		shadowOf(home).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		Intent destination = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(DestinationActivity.class.getName(), destination.getComponent().getClassName());
		Calendar pickup = (Calendar) destination.getSerializableExtra("AppResources.EXTRA_CALENDAR");
		assertEquals(now.get(Calendar.DAY_OF_YEAR), pickup.get(Calendar.DAY_OF_YEAR));
		assertEquals(time.getHour() * 60 + time.getMinute(), pickup.get(Calendar.HOUR_OF_DAY) * 60 + pickup.get(Calendar.MINUTE));
		// Holds because the zone shift above keeps the soonest time on today's date.
		assertTrue(pickup.after(now));
	}
}
