/*
 * Turns a tap on a row of AddressActivity's list into a call to pick with the Address at the same
 * position, which relies on showAddresses keeping that list and the rows in the same order.
 */
package com.mivetix.iride.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a listed match picks that address.
 */
final class AddressPickListener implements AdapterView.OnItemClickListener {
	private AddressActivity activity;
	
	AddressPickListener(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.pick(activity.addresses.get(position));
	}
}
