/*
 * Entry screen: hides its header and login and register buttons, then checks Google Play services.
 * If they are available, it creates a BetterLocationManager and, when credentials are stored, logs
 * in automatically. fadeIn reveals the hidden views at most once per instance, and onResume posts
 * ResumeFadeRunnable after 1.5 s when no login is stored.
 */
package com.mivetix.iride.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockActivity;
import com.corporatetrans.omni.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationSettingsStates;
import com.app.common.util.MapUtils;
import com.mivetix.iride.client.BetterLocationManager;
import com.mivetix.iride.client.api.auth.LoginApi;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.LoginPrefs;
import com.mivetix.iride.resource.FeatureFlags;
import com.style.views.ViewStyler;

/**
 * First activity that the user sees. Contains buttons for login and register.
 * 
 */
public class WelcomeActivity extends SherlockActivity {
	LinearLayout header;
	Button loginButton, registerButton;
	/**
	 * 0 until fadeIn runs; fadeIn raises it to 1 and nothing here resets it, so the fade happens
	 * at most once per instance.
	 */
	int fadeStep = 0;
	Context context;
	
	@Override
	@SuppressLint("WrongViewCast")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.activity_welcome);
		this.header = (LinearLayout) this.findViewById(R.id.header);
		this.loginButton = (Button) this.findViewById(R.id.button_login);
		this.fadeStep = 0;
		
		// registerButton stays null unless the flag is on here, and later code checks the same
		// flag before touching it. The offset views are removed when the register button is shown.
		if(FeatureFlags.isRegisterButtonVisible(this)) {
			findViewById(R.id.left_offset).setVisibility(View.GONE);
			findViewById(R.id.right_offset).setVisibility(View.GONE);
			this.registerButton = (Button) this.findViewById(R.id.button_register);
			this.registerButton.setOnClickListener(new RegisterClickListener(this));
		}
		
		final float screenDpi = context.getResources().getDisplayMetrics().density;
		Console.wtf("WelcomeActivity", "screen density = " + screenDpi);
		
		// INVISIBLE keeps the views' space, so the layout does not jump when fadeIn shows them.
		header.setVisibility(LinearLayout.INVISIBLE);
		if (this.registerButton != null && this.registerButton.getVisibility() == View.VISIBLE)
			registerButton.setVisibility(LinearLayout.INVISIBLE);
		loginButton.setVisibility(LinearLayout.INVISIBLE);
		header.setVisibility(LinearLayout.INVISIBLE);

		// If services are unavailable, the platform error dialog closes this screen when
		// dismissed; with no dialog, a message is shown and the screen stays. Location setup and
		// auto-login are skipped in both cases.
		final int googleResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		boolean googleOK = true;
		if (googleResult == ConnectionResult.SUCCESS) {
			googleOK = true;
		} else {
			final Dialog dialog = GooglePlayServicesUtil.getErrorDialog(googleResult, WelcomeActivity.this, 1);
			if (dialog != null) {
				dialog.setOnDismissListener(new FinishOnDismissListener(this));
				dialog.show();
			} else {
				Dialogs.showMessage(this, "Something went wrong. Please make sure that you have the Play Store installed " +
						"and that you are connected to the internet. Contact developer with details if this persists.");
			}
			googleOK = false;
		}

		if (googleOK) {
			new BetterLocationManager(context, true);
			LoginPrefs loginPrefs = new LoginPrefs(this);
			// Auto-login uses the stored email and password and hands WelcomeFadeRunnable to the
			// login call.
			if (loginPrefs.isLoggedIn()) {
				String email = loginPrefs.getEmail();
				String pass = loginPrefs.getPassword();
				LoginApi.login(context, email, pass, new WelcomeFadeRunnable(this));
			}
		}
		
		// The login click is wired whatever the services check returned.
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}
	
	// Fades in the header and the buttons if that has not happened yet
	void fadeIn() {
		// Both conditions must hold, so a visible login button or a finished fade blocks a second
		// run.
		if (loginButton.getVisibility() == View.INVISIBLE && fadeStep == 0) {
			Console.wtf("WelcomeActivity", "fade didnt happen yet...making it happen!");
			fadeStep++;
			header.setVisibility(View.VISIBLE);
			header.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));
			loginButton.setVisibility(View.VISIBLE);
			loginButton.setClickable(true);
			loginButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));
			if (FeatureFlags.isRegisterButtonVisible(this)) {
				registerButton.setVisibility(View.VISIBLE);
				registerButton.setClickable(true);
				registerButton.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_slow));
			}
			// FadeTimeoutRunnable is posted 10000 ms after the fade starts.
			new Handler().postDelayed(new FadeTimeoutRunnable(this), 10000L);
		}
	}
	
	@Override
	protected void onResume() {
		LoginPrefs loginPrefs = new LoginPrefs(this);
		// Hides the views again on each resume until the first fade has happened.
		if (fadeStep == 0) {
			header.setVisibility(LinearLayout.INVISIBLE);
			loginButton.setVisibility(LinearLayout.INVISIBLE);
			if (FeatureFlags.isRegisterButtonVisible(this))
				registerButton.setVisibility(LinearLayout.INVISIBLE);
		}
		
		// Users with no stored login get ResumeFadeRunnable after 1500 ms; logged-in users get no
		// fade from here.
		if (!loginPrefs.isLoggedIn()) {
			MapUtils.postDelayed(new ResumeFadeRunnable(this), 1500);
		}
		super.onResume();
	}
	
	/**
	 * Reads the location settings states from the result.
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code, including 1, which the Play services error dialog in onCreate
		// uses.
		LocationSettingsStates.fromIntent(data);
	}
}
