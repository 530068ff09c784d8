/*
 * Runnable that, when run, sets the image button passed to its constructor enabled again.
 */
package com.mivetix.iride.activities;

import android.widget.ImageButton;

final class EnableButtonRunnable implements Runnable {
	private ImageButton button;
	
	EnableButtonRunnable(HomeActivity activity, ImageButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		button.setEnabled(true);
	}

}
