/*
 * Screen for entering a promo code. Its view wires the submit button to PromoSubmitClickListener,
 * which reads promoCodeField. Inside HomeActivity it also installs a header whose menu button
 * toggles the sliding menu. Whether slidingMenu was set later decides, in PromoSubmitCallback, if
 * a valid code goes back to the calling activity or is stored in MapUtils.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.corporatetrans.omni.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mivetix.iride.activities.HomeActivity;
import com.mivetix.iride.common.Dialogs;
import com.style.views.ViewStyler;

import java.util.Calendar;

public class PromoCodeFragment extends BaseFragment {

	/**
	 * The hosting activity, used by the listeners and callbacks for dialogs and toasts.
	 */
	Context context;
	EditText promoCodeField;
	/**
	 * Null unless the host is HomeActivity; PromoSubmitCallback branches on this.
	 */
	SlidingMenu slidingMenu;
	/**
	 * Read by PromoSubmitTask when the code is sent.
	 */
	Calendar selectedDate;

	public PromoCodeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_promocode, null);

		context = getSherlockActivity();
		SherlockFragmentActivity activity = getSherlockActivity();
		if (activity instanceof HomeActivity) {
			slidingMenu = ((HomeActivity) activity).getSlidingMenu();

			View actionBarView = inflater.inflate(R.layout.main_header, null);

			ImageButton menuButton = (ImageButton) actionBarView.findViewById(R.id.btn_list);
			menuButton.setOnClickListener(new PromoMenuClickListener(this));

			final ActionBar actionBar = activity.getSupportActionBar();
			Dialogs.setupActionBar(actionBar, actionBarView);
		}

		promoCodeField = (EditText) rootView
				.findViewById(R.id.textPromoCode);

		Button submitButton = (Button) rootView.findViewById(R.id.buttonSubmit);
		submitButton.setOnClickListener(new PromoSubmitClickListener(this));

		ViewStyler.style((ViewGroup) rootView);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		MenuFragment.highlight(R.id.menu_link_promo_codes);
	}

	/**
	 * Sets the selected date; null means the current time is used.
	 */
	public final void setSelectedDate(Calendar selectedDate) {
		this.selectedDate = selectedDate;
	}
	

}
