/*
 * Hosts the signed-in app. onCreate fills the menu frame, stamps the config read time, then starts
 * three separate loads (config, active job, profile), each reporting to a listener built with this
 * activity. showScreen and showFragment are how the content frame is swapped. onKeyDown lets the
 * shown screen take key presses first while it is editing. The static instance is set in onCreate
 * and never cleared in this class, so it points at the most recent home activity.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.KeyEvent;

import com.corporatetrans.omni.R;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.config.ConfigApi;
import com.mivetix.iride.client.jobs.ActiveJobManager;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.QueueDispatcher;
import com.mivetix.iride.fragments.BaseFragment;
import com.mivetix.iride.fragments.MenuFragment;
import com.mivetix.iride.fragments.NewRideFragment;

/**
 * Main screen after login. The screens (fragments) go into content_frame, with MenuFragment in the
 * sliding menu behind them. The screens set up the secondary menu and the header themselves.
 */
public class HomeActivity extends SlidingFragmentActivity {
	
	/**
	 * The last created home screen, for code that has no context of its own.
	 */
	public static HomeActivity instance;
	
	/**
	 * The same object as this, kept for the listeners and calls that take a Context.
	 */
	Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		
		setContentView(R.layout.activity_home);
		setBehindContentView(R.layout.menu_frame);
		// replace, not add, so a re-created activity never ends up with two menu fragments in
		// menu_frame.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new MenuFragment()).commit();
		
		// The ride screen opens once the config is read, whether or not the read succeeds. The
		// timestamp is set first, as the other config reads do, so they skip for a minute.
		AppState.lastUpdateTime = new Time();
		AppState.lastUpdateTime.setToNow();
		ConfigApi.readConfig(context, new HomeConfigListener(this, NewRideFragment.class));
		
		// Neither of these waits for the config read; each reports to its own listener holding
		// this activity and context.
		ActiveJobManager.loadActiveJob(context, new HomeActiveJobListener(this, context));
		HttpJsonRequests.get(context, "profile", new SaveProfileCallback(this, context));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to home reads the config again when the last read is more than a minute old.
		QueueDispatcher.enqueueTask(new ObtainConfigTask(this, context));
	}
	
	/**
	 * Opens the screen of the given class, as picked from the home screen.
	 */
	final void showScreen(Class target) {
		BaseFragment fragment = BaseFragment.instantiate(target);
		// The ride screen is the one kept in AppState.newRideFragment.
		if (fragment instanceof NewRideFragment) {
			Console.wtf("Home Activity", "NRF instance 1");
			// Storing it here lets other code reach the ride screen now shown; each new ride
			// screen replaces the last one.
			AppState.newRideFragment = (NewRideFragment) fragment;
		}
		showFragment(fragment);
	}
	
	/**
	 * Puts the screen in the content frame and closes the menu over it.
	 */
	public void showFragment(BaseFragment fragment) {
		// replace drops whatever screen was in content_frame, and commit only schedules the
		// change, so the fragment is not yet attached when this returns.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// Slides the menu away so the new screen is visible even when it was picked from the menu.
		getSlidingMenu().showContent();
	}
	
	/**
	 * A screen in edit mode takes BACK to leave edit mode, instead of closing home.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the fragment in content_frame is asked; the menu fragment never sees these keys.
		Fragment current = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (current instanceof BaseFragment && ((BaseFragment) current).isEditing()
				&& ((BaseFragment) current).onKeyDown(keyCode)) {
			// True consumes the key and home stays open; a screen that is not editing, or that
			// declines the key, falls through to the normal activity handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
