/*
 * Pairs with the text watcher's matching branch, which queues the entry before sending it: success
 * only logs, while failure withdraws the entry so a rejected value does not stay in
 * pendingRequests.
 */
package com.mivetix.iride.activities.udf;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.model.KeyValue;

final class UdfRemoteValidationRemoveCallback extends ApiCallback {
    private KeyValue entry;

    UdfRemoteValidationRemoveCallback(UdfTextValidationWatcher watcher, KeyValue pendingEntry) {
        this.entry = pendingEntry;
    }

    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);

        Console.wtf("Account UDF Activity", "validate udf on success 1 " + response);
    }

    @Override
    public final void onFailure(String response) {
        super.onFailure(response);

        Console.wtf("Account UDF Activity", "validate udf onFailure " + response);
        // Only the first equal entry is removed.
        AppState.pendingRequests.remove(this.entry);
    }
}
