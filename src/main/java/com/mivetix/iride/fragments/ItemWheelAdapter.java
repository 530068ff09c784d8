/*
 * Wheel adapter over any object array: each row inflates row_item and puts the object's toString
 * into item_name, and the row count equals the array length.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.corporatetrans.omni.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

final class ItemWheelAdapter extends AbstractWheelTextAdapter {

	private Object[] items;

	protected ItemWheelAdapter(Context context, Object[] items) {
		super(context, R.layout.row_item, 0);
		this.items = items;
		setItemTextResource(R.id.item_name);
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
