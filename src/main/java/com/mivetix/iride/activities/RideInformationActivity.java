/*
 * Collects a pickup date, time and comments across a three-page ViewPager, whose pages report back
 * through the RideInformationListener methods. onDateSet replaces pickupTime and moves to the next
 * page; onTimeSet then sets hour and minute on that same Calendar. Next on the last page puts the
 * Calendar and comments in the result intent, then starts airport detection under a progress
 * dialog. Back and home step one page back, finishing only from the first page.
 */
package com.mivetix.iride.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.corporatetrans.omni.R;
import com.mivetix.iride.fragments.RideInformationFragment;
import com.mivetix.iride.listeners.RideInformationListener;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

import java.util.Calendar;

public class RideInformationActivity extends SherlockFragmentActivity implements RideInformationListener {

	private String comments;
	/**
	 * Starts as the current time; onDateSet swaps in a new Calendar, so an hour or minute set
	 * before it is lost unless the new date carries it.
	 */
	private Calendar pickupTime = Calendar.getInstance();
	private boolean sameDay = true;
	
	private ViewPager pager;
	private PagerAdapter pagerAdapter;

	
	@Override
	@TargetApi(11)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);

		View v = getLayoutInflater().inflate(R.layout.back_header,null);
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		b.setOnClickListener(new RideInfoCloseListener(this));

		getIntent().getExtras();

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new RideInfoPagerAdapter(this,getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new RideInfoPageChangeListener(this));

		Dialogs.setupActionBar(getSupportActionBar(), v);
		Dialogs.setupActionBar(getSherlock().getActionBar(), v);
		// Turns off the title, home icon, home button and up arrow on the action bar.
		getSherlock().getActionBar().setDisplayShowTitleEnabled(false);
		getSherlock().getActionBar().setDisplayShowHomeEnabled(false);
		getSherlock().getActionBar().setHomeButtonEnabled(false);
		getSherlock().getActionBar().setDisplayHomeAsUpEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be shown; no menu is inflated here.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		int id = item.getItemId();

		if (id == android.R.id.home) {
			int index = pager.getCurrentItem();
			if (index != 0) {
				pager.setCurrentItem(index - 1);
			} else {
				finish();
			}
		} else if (id == R.id.action_next) {
			advanceOrFinish();
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	private void advanceOrFinish() {
		// Page indexes run 0 to 2, so this is true only on the third page: from index 1 the pager
		// moves to 2, from index 2 the result is built instead.
		if (pager.getCurrentItem() + 1 == 3) {
			Intent response = new Intent();
			response.putExtra("AppResources.EXTRA_CALENDAR", pickupTime);
			response.putExtra("AppResources.EXTRA_COMMENTS", comments);
			Console.wtf("RideInfoActivity", "putting comments:" + comments);
			Console.wtf("RideInfoActivity", "putting PU time:" + pickupTime.toString());

			// The result is set here, but the activity is not finished in this method; the airport
			// detection step follows.
			setResult(RESULT_OK, response);

		    Dialogs.log("ria detectAirport");
		        
			Dialogs.showProgress(this, false, new AirportDetectorFactory(this, pickupTime));
		} else {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}

	@Override
	public final void onTimeSet(int hourOfDay, int minute) {
		pickupTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
		pickupTime.set(Calendar.MINUTE, minute);
	}

	@Override
	public final void setComments(String comments) {
		this.comments = comments;
	}

	@Override
	public final void onDateSet(Calendar date) {
		pickupTime = date;

		// check and see if this day is the same day
		Calendar now = Calendar.getInstance();
		// True only when year and day of year both match today; comparing just the day of year
		// would match the same date in another year.
		sameDay = pickupTime.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& pickupTime.get(Calendar.DAY_OF_YEAR) == now
						.get(Calendar.DAY_OF_YEAR);
		pager.setCurrentItem(pager.getCurrentItem() + 1);

		// update time label even if not visible yet
		RideInformationFragment frag = (RideInformationFragment) pagerAdapter
				.instantiateItem(pager, 1);
		if (frag != null && frag.getView() != null) {
			frag.applyTime();
			frag.updateTimeLabel();
		}

		Console.wtf("RideInfoActivity", "time @ setDate = " + pickupTime.toString());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int index = pager.getCurrentItem();
			if (index != 0) {
				pager.setCurrentItem(index - 1);
			} else {
				finish();
			}
		}
		// Returns false for every key, back included, after handling back itself.
		return false;
	}

	public final boolean isSameDay() {
		return sameDay;
	}

	public final Calendar getPickupTime() {
		return pickupTime;
	}

	@Override
	public final void onNext() {
		advanceOrFinish();
	}
}
