package com.mivetix.iride.activities;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.corporatetrans.omni.R;

import org.junit.Test;

public class RideDetailsTest extends RideRequestCase {

	static String show(RideActivity d) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] {R.id.textStatus, R.id.textDate, R.id.textPrice, R.id.textConfirmation, R.id.textPickupAddress, R.id.textDestinationAddress})
			b.append(((TextView) d.findViewById(id)).getText()).append(" | ");
		return b.toString();
	}

	@Test
	public void explore() {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		HomeActivity home = loginAs("ann@rider.example", "annpass1");
		ListView list = rideList(home, R.id.menu_link_upcoming_rides, 2);
		shadowOf(list).performItemClick(2);
		RideActivity d = next(home, RideActivity.class);
		idle(500);
		System.out.println("HIST details " + show(d));
		System.out.println("HIST markers " + onMap(d.map, "markers") + " lines " + onMap(d.map, "polylines"));
		await("route", () -> onMap(d.map, "polylines").size() > 0);
	}
}
