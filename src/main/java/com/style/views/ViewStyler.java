/*
 * Walks a view tree depth first. Each TextView gets the two paint flags; a ViewGroup is only
 * descended into, and other views are left as they are.
 */
package com.style.views;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the app style to a view tree: text in every TextView (buttons and edit fields
 * included) is drawn anti-aliased with subpixel positioning. Safe to repeat, and a null view is
 * ignored.
 */
public final class ViewStyler {

	public static void style(View view) {
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// ORing adds the two flags and keeps every flag the paint already had.
			text.setPaintFlags(text.getPaintFlags() | Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); ++i) {
				style(group.getChildAt(i));
			}
		}
	}
}
