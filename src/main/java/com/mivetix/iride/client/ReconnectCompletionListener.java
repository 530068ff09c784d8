/*
 * Completion listener for ReconnectTask that only writes a log entry when reconnection finishes.
 */
package com.mivetix.iride.client;

import com.mivetix.iride.common.Console;

final class ReconnectCompletionListener implements CompletionListener {
    ReconnectCompletionListener(ReconnectTask task) {
    }

    @Override
    public final void onComplete(boolean reconnectionStatus) {
        Console.wtf("WebSocketClientUsage", "onComplete reconnectionStatus=" + true);
    }
}
