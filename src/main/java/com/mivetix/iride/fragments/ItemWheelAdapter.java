package com.mivetix.iride.fragments;

import android.content.Context;

import com.corporatetrans.omni.R;

import kankan.wheel.widget.a.a_2;

final class ItemWheelAdapter extends a_2 {

	private Object[] items;

	protected ItemWheelAdapter(Context context, Object[] items) {
		super(context, R.layout.row_item, 0);
		this.items = items;
		b(R.id.item_name);
	}

	@Override
	public int a() {
		return items.length;
	}

	@Override
	protected CharSequence a(int index) {
		return items[index].toString();
	}
}
