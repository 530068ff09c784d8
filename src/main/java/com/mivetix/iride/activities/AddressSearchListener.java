/*
 * Serves both halves of an address search for AddressActivity. As the editor listener it starts
 * search, and as the geocoder listener it gets the matches or the error. Both are passed on
 * through MapUtils.post, so views are only touched on the main thread whichever thread the
 * geocoder answers on.
 */
package com.mivetix.iride.activities;

import android.location.Address;
import android.location.Geocoder;
import android.view.KeyEvent;
import android.widget.TextView;

import com.app.common.util.MapUtils;
import com.mivetix.iride.common.Dialogs;

import java.util.List;

/**
 * The search key of the address field starts a lookup; its matches are shown on the main thread.
 */
final class AddressSearchListener implements TextView.OnEditorActionListener, Geocoder.GeocodeListener {
	private AddressActivity activity;
	
	AddressSearchListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Any editor action starts a search, whatever the actionId, and returning true marks the
		// event as handled.
		activity.search();
		return true;
	}

	@Override
	public final void onGeocode(final List<Address> addresses) {
		MapUtils.post(new Runnable() {public void run() {activity.showAddresses(addresses);}});
	}

	@Override
	public final void onError(final String message) {
		// String.valueOf turns a null message into the text "null", so the toast never gets null.
		MapUtils.post(new Runnable() {public void run() {Dialogs.showToast(activity.context, String.valueOf(message));}});
	}
}
