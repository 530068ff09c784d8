/*
 * Progress dialog whose dismissal hook runs the action held by the factory that created it, and
 * skips a null action.
 */
package com.mivetix.iride.common;

import android.content.Context;

final class ProgressDialogImpl extends ProgressDialogWrapper {

	private ProgressDialogFactory factory;

	ProgressDialogImpl(ProgressDialogFactory factory, Context context) {
		super(context);
		this.factory = factory;
	}

	@Override
	public void onDismissed() {
		if (this.factory.action != null) {
			this.factory.action.run();
		}
	}
}
