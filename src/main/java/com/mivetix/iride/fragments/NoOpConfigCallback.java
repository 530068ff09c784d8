/*
 * Used where NewRideFragment code must hand over a ConfigListener but takes no action on the
 * reply; neither the JSON nor the reason is read.
 */
package com.mivetix.iride.fragments;

import org.json.JSONObject;

import com.mivetix.iride.client.config.ConfigListener;

/**
 * Config listener that ignores both outcomes. The fragment argument is not kept.
 */
final class NoOpConfigCallback implements ConfigListener {

	NoOpConfigCallback(NewRideFragment fragment) {
	}

	@Override
	public final void onSuccess(JSONObject response) {
		// intentionally blank
	}

	@Override
	public final void onFailure(String reason) {
		// intentionally blank
	}
}
