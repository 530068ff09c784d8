/*
 * Queues a text field's value only once the server accepts it. On success the entry is appended to
 * pendingRequests, which is created if needed, after an equal entry is removed so it is not listed
 * twice; a failure is only logged. The text watcher uses this callback when the value fails its
 * regex.
 */
package com.mivetix.iride.activities.udf;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.model.KeyValue;

import java.util.LinkedList;

final class UdfRemoteValidationAddCallback extends ApiCallback {
    private KeyValue entry;

    UdfRemoteValidationAddCallback(UdfTextValidationWatcher watcher, KeyValue pendingEntry) {
        this.entry = pendingEntry;
    }

    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);

        Console.wtf("Account UDF Activity", "validate udf on success 1 " + response);

        if (AppState.pendingRequests == null)
            AppState.pendingRequests = new LinkedList<>();
        if (AppState.pendingRequests.contains(this.entry))
            AppState.pendingRequests.remove(this.entry);

        AppState.pendingRequests.add(this.entry);
    }

    @Override
    public final void onFailure(String response) {
        super.onFailure(response);

        Console.wtf("Account UDF Activity", "validate udf onFailure " + response);
    }
}
