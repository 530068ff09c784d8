/*
 * Stand-in for com.yefimchuk.wrappers.ResizeWrapper, a FrameLayout whose place and size in its
 * parent are set in pixels; no public library holds it. Offsets and size go through its
 * MarginLayoutParams; alpha is the View's own setAlpha. Only the members the app calls.
 */
package com.yefimchuk.wrappers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ResizeWrapper extends FrameLayout {

	public ResizeWrapper(Context context) {
		super(context);
	}

	public ResizeWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Distance from the parent's left edge; negative moves it out to the left. */
	public void setLeftOffset(int left) {
		((ViewGroup.MarginLayoutParams) getLayoutParams()).leftMargin = left;
		requestLayout();
	}

	/** Distance from the parent's top edge. */
	public void setTopOffset(int top) {
		((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = top;
		requestLayout();
	}

	public void setWidth(int width) {
		getLayoutParams().width = width;
		requestLayout();
	}

	public void setHeight(int height) {
		getLayoutParams().height = height;
		requestLayout();
	}
}
