/*
 * Base class for request listeners. Subclasses override only the hooks they need, and
 * JsonReplyHandler chooses which success hook to call from the shape of the reply.
 */
package com.mivetix.iride.client;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback for the JSON requests. Every hook does nothing until overridden. The success hooks get
 * the reply's Data, and onFailure gets the server's Result.Message. onComplete is never called by
 * the requests themselves; the login flows call it once an account is picked.
 */
public abstract class ApiCallback {

	public ApiCallback() {
	}

	public void onSuccess(JSONObject data) {
	}

	public void onSuccess(JSONArray data) {
	}

	public void onSuccess(String data) {
	}

	public void onFailure(String message) {
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onCancel() {
	}

	/**
	 * JsonReplyHandler calls this on each retry of a request; the retry number is not passed on.
	 */
	public void retry() {
	}

	public void onComplete() {
	}
}
