/*
 * Receives either the reply object of a config read or an error message.
 */
package com.mivetix.iride.client.config;

import org.json.JSONObject;

/**
 * Outcome of a config read.
 */
public interface ConfigListener {

	void onSuccess(JSONObject config);

	void onFailure(String message);
}
