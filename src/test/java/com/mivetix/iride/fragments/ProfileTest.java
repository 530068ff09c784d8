/*
 * Tests the profile screen reached from Home's menu. It checks the loaded fields, the header's
 * buttonExtra that enters and then saves edit mode, and BACK dropping an unsaved edit. The saved
 * values must be readable from LoginPrefs, from shared preferences and from a freshly opened
 * profile. openProfile waits until the fields are filled, and progressShown checks that no
 * progress dialog remains up after saving.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.LoginPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTestCase {

	private static String text(HomeActivity home, int id) {
		return ((EditText) home.findViewById(id)).getText().toString();
	}

	private static ProfileFragment openProfile(HomeActivity home) {
		home.findViewById(R.id.menu_link_profile).performClick();
		await("profile", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ProfileFragment
				&& home.findViewById(R.id.text_email) != null && text(home, R.id.text_email).length() > 0);
		return (ProfileFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static boolean progressShown() {
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs keeps dialogs that were dismissed, so only those still showing
			// count.
			if (d instanceof android.app.ProgressDialog && d.isShowing()) return true;
		}
		return false;
	}

	@Test
	public void editAndSaveIsKeptAndBackLeavesEditMode() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		ProfileFragment profile = openProfile(home);
		assertEquals("Ann", text(home, R.id.text_firstname));
		assertEquals("Rider", text(home, R.id.text_lastname));
		assertEquals("ann@rider.example", text(home, R.id.text_email));
		assertEquals("3125550111", text(home, R.id.text_phone));
		assertFalse(home.findViewById(R.id.text_phone).isEnabled());

		// Edit, then BACK: the edit is dropped and the screen stays.
		View header = home.getSupportActionBar().getCustomView();
		// The first press enters edit mode, which enables the phone field that was disabled above.
		header.findViewById(R.id.buttonExtra).performClick();
		assertTrue(profile.isEditing() && home.findViewById(R.id.text_phone).isEnabled());
		((EditText) home.findViewById(R.id.text_firstname)).setText("Annie");
		// A true return means the key was consumed, here by leaving edit mode and not the
		// activity.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(profile.isEditing() || home.isFinishing());
		assertEquals("Ann", text(home, R.id.text_firstname));

		// Edit and save.
		header.findViewById(R.id.buttonExtra).performClick();
		((EditText) home.findViewById(R.id.text_firstname)).setText("Anne");
		((EditText) home.findViewById(R.id.text_phone)).setText("3125550199");
		// A second press of the same button while editing saves.
		header.findViewById(R.id.buttonExtra).performClick();
		LoginPrefs prefs = new LoginPrefs(home);
		await("saved", () -> "Anne".equals(prefs.getFirstName()));
		idle(100);
		assertEquals("Your profile has been updated", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The phone number is also checked in the "i_ride_preferences" file under key "phone",
		// apart from LoginPrefs.
		assertEquals("3125550199", app.getSharedPreferences("i_ride_preferences", 0).getString("phone", null));
		assertFalse(progressShown());
		assertEquals("Anne", text(home, R.id.text_firstname));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// The server kept it: the screen opened again reads it back.
		home.findViewById(R.id.menu_link_about).performClick();
		await("about", () -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AboutFragment);
		openProfile(home);
		assertEquals("Anne", text(home, R.id.text_firstname));
		assertEquals("3125550199", text(home, R.id.text_phone));
	}
}
