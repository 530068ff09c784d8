/*
 * Opens the About screen from the home menu after login and checks its three buttons. Calling
 * dispatch starts a dial intent. Emailing opens a chooser that wraps a send intent. The legal
 * button starts LegalActivity, whose WebView loads the terms page.
 */
package com.mivetix.iride.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.AppTestCase;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.activities.LegalActivity;

import org.junit.Test;

public class AboutTest extends AppTestCase {

	@Test
	public void callsMailsAndShowsTermsOfTheCompany() {
		HomeActivity home = settled(loginAs("ann@rider.example", "annpass1"));
		home.findViewById(R.id.menu_link_about).performClick();
		// The menu click swaps the fragment asynchronously, so the call button appearing is the
		// sign that the About layout is attached.
		await("about screen", () -> home.findViewById(R.id.buttonCallDispatch) != null);

		home.findViewById(R.id.buttonCallDispatch).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:312-555-0100", dial.getDataString());

		home.findViewById(R.id.buttonEmailDispatch).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		// The mail intent is not started directly but wrapped in a chooser, so it is read from the
		// chooser's EXTRA_INTENT extra.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("dispatch@fleetapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		home.findViewById(R.id.buttonLegal).performClick();
		// next returns the LegalActivity that the legal button started, so its WebView can be
		// inspected.
		LegalActivity legal = next(home, LegalActivity.class);
		assertEquals("https://api.fleetapp.example/terms.html", shadowOf((WebView) legal.findViewById(R.id.legal_webview)).getLastLoadedUrl());
	}
}
