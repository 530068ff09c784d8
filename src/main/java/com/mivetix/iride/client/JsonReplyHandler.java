/*
 * Response handler bound to the main looper, so every listener hook runs on the main thread.
 * onSuccess parses the body with JSONTokener and passes each object reply to a new
 * ResponseDispatcher before the listener sees it. It then routes the reply by Result.Status and by
 * the type of Data. onFailure takes Result.Message out of an error body when that body is an
 * envelope, and the lifecycle hooks go straight to the listener.
 */
package com.mivetix.iride.client;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetix.iride.response.ResponseDispatcher;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns a reply envelope {"Result":{"Status","Message"},"Data":...} into ApiCallback calls, on
 * the main thread. Data that is an object, an array or any other value goes to the matching
 * onSuccess; a reply without Data goes whole to onSuccess(JSONObject). Status "false" or an HTTP
 * error gives onFailure with Result.Message.
 */
final class JsonReplyHandler extends AsyncHttpResponseHandler {
	private String url;
	private ApiCallback listener;

	JsonReplyHandler(String url, ApiCallback listener) {
		// Handing the main looper to the library makes it deliver every callback on the UI thread,
		// whatever thread the request was made from.
		super(Looper.getMainLooper());
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void onStart() {
		listener.onStart();
	}

	@Override
	public final void onFinish() {
		listener.onFinish();
	}

	@Override
	public final void onCancel() {
		listener.onCancel();
	}

	@Override
	public final void onRetry(int retryNo) {
		listener.retry();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] body) {
		String text = TextHttpResponseHandler.getResponseString(body, getCharset());
		Object reply;
		try {
			// A body that is not JSON at all, such as an empty one, throws here and is passed on
			// as raw text.
			reply = new JSONTokener(text).nextValue();
		} catch (JSONException e) {
			listener.onSuccess(text);
			return;
		}
		if (reply instanceof JSONArray) {
			listener.onSuccess((JSONArray) reply);
		} else if (reply instanceof JSONObject) {
			JSONObject json = (JSONObject) reply;
			// The dispatcher is built for every object reply, failures included, before the
			// listener is told; the instance is not kept.
			new ResponseDispatcher(url, json);
			JSONObject result = json.optJSONObject("Result");
			Object data = json.opt("Data");
			// Status is compared as text, ignoring case, so both the boolean false and the string
			// "false" mean failure; a reply with no Result, or with any other Status, goes on to
			// the Data checks.
			if (result != null && "false".equalsIgnoreCase(result.optString("Status"))) {
				listener.onFailure(result.optString("Message"));
			} else if (data instanceof JSONObject) {
				listener.onSuccess((JSONObject) data);
			} else if (data instanceof JSONArray) {
				listener.onSuccess((JSONArray) data);
			} else if (data == null || data == JSONObject.NULL) {
				listener.onSuccess(json);
			} else {
				// A number or boolean Data arrives as its text; for example, Data 42 gives
				// onSuccess("42").
				listener.onSuccess(String.valueOf(data));
			}
		} else {
			// A top-level value that is neither an object nor an array, such as a bare number,
			// also arrives as text.
			listener.onSuccess(String.valueOf(reply));
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		// The message falls back from the body text to the error's message to the status code; for
		// example, a 500 with no body and no error gives "HTTP 500".
		String message = body != null ? TextHttpResponseHandler.getResponseString(body, getCharset())
				: error != null ? String.valueOf(error.getMessage()) : "HTTP " + statusCode;
		try {
			// A body that is not an envelope holding Result.Message keeps its text unchanged as
			// the message.
			message = new JSONObject(message).getJSONObject("Result").getString("Message");
		} catch (JSONException e) {
			// not an envelope: the text itself is the message
		}
		listener.onFailure(message);
	}
}
