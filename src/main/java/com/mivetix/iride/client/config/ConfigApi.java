/*
 * Sends a GET to the "config" endpoint through HttpJsonRequests. ConfigCallback forwards success
 * and failure to the caller's ConfigListener unchanged, and it is the listener that decides
 * whether to call parse.
 */
package com.mivetix.iride.client.config;

import android.content.Context;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.HttpJsonRequests;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.response.model.ConfigResponse;

import org.json.JSONObject;

/**
 * Reads the account's configuration. ResponseDispatcher applies each reply, and the listener is
 * told the outcome.
 */
public final class ConfigApi {

	public static ApiRequest readConfig(Context context, ConfigListener listener) {
		return HttpJsonRequests.get(context, "config", new ConfigCallback(listener));
	}

	/**
	 * Applies a config reply's Data to the app state
	 */
	public static void parse(JSONObject config) {
		// Each call replaces the shared ConfigResponse outright, and nothing from an earlier reply
		// is merged in; if the constructor throws, the previous value stays.
		MapUtils.configResponse = new ConfigResponse(config);
	}

	static final class ConfigCallback extends ApiCallback {
		private ConfigListener listener;

		ConfigCallback(ConfigListener listener) {
			this.listener = listener;
		}

		@Override
		public final void onSuccess(JSONObject config) {
			listener.onSuccess(config);
		}

		@Override
		public final void onFailure(String message) {
			listener.onFailure(message);
		}
	}
}
