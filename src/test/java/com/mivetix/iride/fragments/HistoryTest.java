package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.HomeActivity;

import org.junit.Test;

public class HistoryTest extends AppTestCase {

	/** A finger drag over the view, from one height to another (fractions of its height). */
	static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, h = v.getHeight();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from * h, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, (from + (to - from) * i / 10) * h, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to * h, 0));
	}

	@Test
	public void pastRidesPageAndRefresh() {
		HomeActivity home = loginAs("ann@rider.example", "annpass1");
		home.findViewById(R.id.menu_link_past_rides).performClick();
		idle(100);
		HistoryFragment past = (HistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		await("first page", () -> past.rides.size() == 10);
		ListView list = past.listView.getRefreshableView();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		System.out.println("HIST count=" + list.getCount() + " child=" + list.getChildCount() + " h=" + past.listView.getHeight());
		for (int i = 0; i < list.getChildCount(); i++) {
			android.view.View row = list.getChildAt(i);
			TextView t = row.findViewById(R.id.row_ride_time);
			if (t != null) System.out.println("HIST row " + t.getText() + " | " + ((TextView) row.findViewById(R.id.row_ride_pickup)).getText()
					+ " | " + ((TextView) row.findViewById(R.id.row_ride_confirmation)).getText() + " | " + ((TextView) row.findViewById(R.id.row_ride_status)).getText());
		}
		for (int k = 0; k < 5; k++) {
			drag(past.listView, 0.9f, 0.1f);
			idle(1000);
			System.out.println("HIST last=" + list.getLastVisiblePosition() + " first=" + list.getFirstVisiblePosition() + " rides=" + past.rides.size());
		}
		await("second page", () -> past.rides.size() == 12);
		assertEquals(12, past.rides.size());
		list.setSelection(0);
		idle(100);
		drag(past.listView, 0.1f, 0.9f);
		idle(100);
		System.out.println("HIST after pull rides=" + past.rides.size() + " loaded=" + past.loadedCount);
		await("reloaded", () -> past.rides.size() == 10);
	}
}
