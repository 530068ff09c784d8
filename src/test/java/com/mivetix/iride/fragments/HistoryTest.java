/*
 * Checks the ride-history lists. Past rides come newest first, ten rows at first, and a drag near
 * the end brings the next page up to twelve. A pull from the top reloads the first page. A rider
 * with no upcoming rides sees the empty view and no error dialog. drag fakes a ten-step finger
 * move so scrolling and pull-to-refresh see a full gesture, and rows counts data rows only.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HistoryTest extends AppTestCase {

	/** A finger drag down or up the view, between two fractions of its height. */
	static void drag(View v, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, h = v.getHeight();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from * h, 0));
		for (int i = 1; i <= 10; i++) {
			// The ten moves are 50 ms apart. For example, from 0.9 to 0.1 on a 1000 px view, step
			// 5 is at y = (0.9 - 0.8 * 5 / 10) * 1000 = 500.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, (from + (to - from) * i / 10) * h, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to * h, 0));
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(ListView list) {
		// Header and footer views count as adapter items, so they are subtracted; 12 items with
		// one header and one footer give 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void pastRidesPageOnScrollAndReloadOnPull() throws Exception {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		ListView list = rideList(home, R.id.menu_link_past_rides, 10);
		HistoryFragment past = (HistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		// Newest first: yesterday's ride.
		View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		// The server's first reservation is the newest, so it must match the top row.
		JSONObject newest = new JSONObject(standin("GET", "reservations")).getJSONArray("Data").getJSONObject(0);
		assertEquals(newest.getString("ConfirmationNumber"), text(first, R.id.row_ride_confirmation));
		assertEquals(newest.getString("PickupTime"), text(first, R.id.row_ride_time));
		assertEquals("Completed", text(first, R.id.row_ride_status));

		// Up to six upward drags are made, stopping as soon as the second page has brought the
		// list to twelve rows.
		for (int i = 0; i < 6 && rows(list) < 12; i++) {
			drag(past.listView, 0.9f, 0.1f);
			idle(1000);
		}
		await("second page", () -> rows(list) == 12);
		// The list must be at the top for the downward drag to act as a pull to refresh.
		list.setSelection(0);
		idle(100);
		drag(past.listView, 0.1f, 0.9f);
		// The reload replaces the list with the first page alone.
		await("first page again", () -> rows(list) == 10);
	}

	@Test
	public void noUpcomingRidesShowAnEmptyList() throws Exception {
		// The driver's side takes both of Ann's upcoming rides to their end.
		JSONArray rides = reservations();
		for (int i = 0; i < rides.length(); i++) {
			JSONObject ride = rides.getJSONObject(i);
			// Only account 1001's rides with status NEW are advanced.
			if (ride.getString("AccountID").equals("1001") && ride.getString("SocketStatus").equals("NEW")) {
				// Each call moves the ride one step on; the empty loop ends once the reply no
				// longer carries Status true.
				while (standin("POST", "advance/" + ride.getString("ConfirmationNumber")).contains("\"Status\":\"true\"")) {
				}
			}
		}
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		home.findViewById(R.id.menu_link_upcoming_rides).performClick();
		// hasMore turning false marks the load as finished, so the empty view is in its final
		// state.
		await("upcoming rides loaded", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UpcomingRidesFragment
				&& !((HistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).hasMore);
		idle(500);
		View empty = home.findViewById(R.id.empty_view);
		assertTrue(shown(empty));
		assertEquals(home.getString(R.string.no_active_rides), ((TextView) empty).getText().toString());
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		// No dialog, or one already dismissed, shows that the empty result is not treated as an
		// error.
		assertTrue("no error shown", message == null || !message.isShowing());
	}
}
