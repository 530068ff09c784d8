/*
 * Progress dialog that drives airport detection: showing it starts AirportService.detect with an
 * AirportDetectionCallback and keeps the returned request, and dismissing it cancels that request.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.iride.application.IRideApplication;
import com.mivetix.iride.client.rides.AirportService;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class AirportDetectionTask extends ProgressDialogWrapper {

	final AirportDetectionFactory factory;
	
	/**
	 * Set in onShow and cancelled in onDismissed, so onShow must run before the dialog is
	 * dismissed.
	 */
	private ApiRequest request;
	
	AirportDetectionTask(AirportDetectionFactory factory, Context context, String message) {
		super(context, message);
		this.factory = factory;
	}

	@Override
	public final void onShow() {
		// Detection runs on the application context, not on the dialog's context.
		Context activeContext = IRideApplication.getAppContext();
		request = AirportService.detect(activeContext, new AirportDetectionCallback(this));
	}

	@Override
	public final void onDismissed() {
		request.cancel();
	}
}
