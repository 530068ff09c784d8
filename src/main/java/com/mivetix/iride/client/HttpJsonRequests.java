/*
 * Static front for the app's HTTP calls. Each public method builds a full URL from a server base
 * and a path, then hands it to one shared AsyncHttpClient together with a new JsonReplyHandler for
 * the listener, and wraps the client's handle in an ApiRequest. GET goes through getUrl, while
 * POST, PUT and DELETE go through send, which turns a JSON body into a string entity. The single
 * Session is read when each request is sent, so a request made before its id is set goes out
 * without the Session header.
 */
package com.mivetix.iride.client;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.resource.ServerUrls;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import org.json.JSONObject;

/**
 * Sends the app's JSON requests with android-async-http. Paths are relative to the API base URL.
 * Replies reach JsonReplyHandler on the main thread, which hands them to ResponseDispatcher and then
 * to the callback.
 */
public final class HttpJsonRequests {

	/**
	 * One client serves every request, so all calls share its settings and its thread pool.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * The only session; headers reads its id on every request, so setting the id affects every
	 * later call.
	 */
	private static final Session session = new Session();

	/**
	 * The session given by the login call. Its id goes with every authenticated request as the
	 * Session header.
	 */
	public static final class Session {
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	public static Session getSession() {
		return session;
	}

	public static ApiRequest get(Context context, String path, ApiCallback listener) {
		// Passes null params, so the request carries only the path.
		return getWithParams(context, path, null, listener);
	}

	public static ApiRequest getWithParams(Context context, String path, RequestParams params, ApiCallback listener) {
		return getUrl(context, ServerUrls.getApiUrl(context) + path, params, listener);
	}

	/**
	 * GET of a full URL, for calls outside the API base
	 */
	public static ApiRequest getUrl(Context context, String url, RequestParams params, ApiCallback listener) {
		Console.wtf("HttpJsonRequests", "GET " + url);
		// GET always asks for the session header, which headers leaves out while no session id is
		// set.
		return new ApiRequest(client.get(context, url, headers(true), params, new JsonReplyHandler(url, listener)));
	}

	public static ApiRequest post(Context context, String path, JSONObject body, ApiCallback listener) {
		return send(context, "POST", ServerUrls.getApiUrl(context) + path, body, true, listener);
	}

	public static ApiRequest put(Context context, String path, JSONObject body, ApiCallback listener) {
		return send(context, "PUT", ServerUrls.getApiUrl(context) + path, body, true, listener);
	}

	public static ApiRequest delete(Context context, String path, ApiCallback listener) {
		return send(context, "DELETE", ServerUrls.getApiUrl(context) + path, null, true, listener);
	}

	/**
	 * POST without the session, for calls made before login (registration, password recovery)
	 */
	public static ApiRequest postPublic(Context context, String path, JSONObject body, ApiCallback listener) {
		return send(context, "POST", ServerUrls.getApiUrl(context) + path, body, false, listener);
	}

	/**
	 * POST to a path under the server root rather than the API base, e.g. v2/...
	 */
	public static ApiRequest postV2(Context context, String path, JSONObject body, ApiCallback listener) {
		return send(context, "POST", ServerUrls.getApiUrlWithoutPrefix(context) + path, body, true, listener);
	}

	/**
	 * POST without a body
	 */
	public static ApiRequest postJson(Context context, String path, ApiCallback listener) {
		return send(context, "POST", ServerUrls.getApiUrl(context) + path, null, true, listener);
	}

	private static ApiRequest send(Context context, String method, String url, JSONObject body,
			boolean authenticated, ApiCallback listener) {
		Console.wtf("HttpJsonRequests", method + " " + url);
		// With no body, both the entity and the content type are null; DELETE and postJson always
		// send this way.
		StringEntity entity = body == null ? null : new StringEntity(body.toString(), ContentType.APPLICATION_JSON);
		String contentType = body == null ? null : "application/json";
		Header[] headers = headers(authenticated);
		JsonReplyHandler handler = new JsonReplyHandler(url, listener);
		// Any method other than PUT or DELETE is sent as POST, and the DELETE call takes no entity
		// at all.
		if (method.equals("PUT")) {
			return new ApiRequest(client.put(context, url, headers, entity, contentType, handler));
		} else if (method.equals("DELETE")) {
			return new ApiRequest(client.delete(context, url, headers, handler));
		}
		return new ApiRequest(client.post(context, url, headers, entity, contentType, handler));
	}

	private static Header[] headers(boolean authenticated) {
		// Returns null, meaning no extra header, for public calls and while no session id is set;
		// before login, for example, post and postPublic send the same headers.
		if (!authenticated || session.getId() == null) {
			return null;
		}
		return new Header[] { new BasicHeader("Session", session.getId()) };
	}
}
