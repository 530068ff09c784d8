/*
 * Completion listener given to connectWebSocketAsync by HomeActiveJobListener; it takes no action
 * and ignores the retry flag.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.CompletionListener;

final class WebSocketCompletionListener implements CompletionListener {

    WebSocketCompletionListener(HomeActiveJobListener listener) {
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onComplete(boolean retry) {
    }
}
