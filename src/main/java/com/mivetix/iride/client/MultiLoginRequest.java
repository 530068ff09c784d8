/*
 * Runnable that fetches a URL with HttpURLConnection, reads the whole body into memory in
 * 4096-byte chunks and parses it as one JSON object. It reports to the listener exactly once, from
 * the thread that runs it.
 */
package com.mivetix.iride.client;

import com.mivetix.iride.common.Console;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runs the multilogin GET on its own thread. The whole JSON body goes to onSuccess on that thread,
 * so callers move UI work to the main looper themselves. Anything else goes to onFailure.
 */
final class MultiLoginRequest implements Runnable {
	private String url;
	private ApiCallback listener;

	MultiLoginRequest(String url, ApiCallback listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void run() {
		JSONObject json;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// From status 400 upward the error stream is read, so a JSON error body still reaches
			// onSuccess, and callers must check what it contains.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// A null stream leaves the body empty, and the empty body then fails to parse and goes
			// to onFailure.
			for (int n; in != null && (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			connection.disconnect();
			json = new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Console.wtf("MultiLoginRequest", "multilogin failed: " + e);
			listener.onFailure(String.valueOf(e.getMessage()));
			return;
		}
		listener.onSuccess(json);
	}
}
