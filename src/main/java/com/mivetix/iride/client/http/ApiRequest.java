/*
 * Cancel handle for both HTTP and locally posted work. cancel() sets a volatile flag that is
 * readable from any thread, and when a RequestHandle was given it also cancels that handle with
 * interruption allowed.
 */
package com.mivetix.iride.client.http;

import com.loopj.android.http.RequestHandle;

/**
 * Handle of a running request. Work that runs outside the HTTP client has no RequestHandle and
 * checks isCancelled() before it reports.
 */
public final class ApiRequest {
	private RequestHandle handle;
	private volatile boolean cancelled;

	public ApiRequest() {
	}

	public ApiRequest(RequestHandle handle) {
		this.handle = handle;
	}

	public void cancel() {
		cancelled = true;
		if (handle != null) {
			handle.cancel(true);
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
