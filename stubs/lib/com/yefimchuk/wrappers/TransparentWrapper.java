/*
 * Stand-in for com.yefimchuk.wrappers.TransparentWrapper, a FrameLayout around views whose
 * visibility and clicks the app sets; no public library holds it. Only the constructors the
 * layouts use.
 */
package com.yefimchuk.wrappers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TransparentWrapper extends FrameLayout {

	public TransparentWrapper(Context context) {
		super(context);
	}

	public TransparentWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
