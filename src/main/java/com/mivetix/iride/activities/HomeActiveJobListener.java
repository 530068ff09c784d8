/*
 * Receives the result of the active job lookup for the home screen. When a job exists, it stores
 * the job ID and starts a web socket connection if none is open. When there is none, it clears the
 * stored active job. Errors change nothing.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.jobs.ActiveJobListener;

final class HomeActiveJobListener implements ActiveJobListener {
    private Context context;

    HomeActiveJobListener(HomeActivity homeActivity, Context context) {
        this.context = context;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onActiveJob(String jobId) {
        MapUtils.setActiveJobId(jobId);
        // Connecting only when no socket is open avoids starting a second connection for the same
        // job.
        if (!TransportationJsonClient.isWebSocketConnected()) {
            TransportationJsonClient.connectWebSocketAsync(context, new WebSocketCompletionListener(this));
        }
    }

    @Override
    public final void onNoActiveJob() {
        MapUtils.clearActiveJob();
    }

    @Override
    public final void onError(String error) {
    }

}
