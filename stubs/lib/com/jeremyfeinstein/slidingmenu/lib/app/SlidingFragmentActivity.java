/*
 * Stand-in for SlidingFragmentActivity of SlidingMenu (jfeinstein10,
 * com.jeremyfeinstein.slidingmenu.lib.app) in its ActionBarSherlock form; the library is not
 * served. The activity's content goes above the menu in a SlidingMenu, and Back closes an open
 * menu. Only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResId) {
		setContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	/** Puts the view above the menu and the SlidingMenu in the window. */
	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
		// The library instead keeps this view as the activity's content and attaches the
		// SlidingMenu in onPostCreate, throwing IllegalStateException if setBehindContentView was
		// not called; this stub wraps at once, with no check.
		super.setContentView(slidingMenu);
	}

	public void setBehindContentView(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, null));
	}

	/** Puts the view in the menu. */
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
