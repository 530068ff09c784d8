package com.mivetix.iride.activities;

import android.content.Context;
import android.text.format.Time;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.config.ConfigApi;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.QueueTask;

/**
 * Queue step that reads the config at most once a minute and then hands control to the next queued
 * task.
 */
final class ObtainConfigTask implements QueueTask {
    private Context context;
    final HomeActivity homeActivity;

    ObtainConfigTask(HomeActivity activity, Context context) {
        homeActivity = activity;
        this.context = context;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void execute(Dialogs next) {
        Dialogs.showProgress(context, "Reading config...", false);
        MapUtils.prepare(context);
        Time now = new Time();
        now.setToNow();
        // The config is read again only if the last read is more than a minute old
        if (AppState.lastUpdateTime == null || now.toMillis(false) - AppState.lastUpdateTime.toMillis(false) > 60000L) {
            // The timestamp is set before the read starts, so a read that fails still suppresses
            // another attempt for the next minute.
            AppState.lastUpdateTime = new Time();
            AppState.lastUpdateTime.setToNow();
            ConfigApi.readConfig(context, new ObtainConfigListener(this, next));
            return;
        } else {
            Dialogs.log("HA6");
            Dialogs.dismissProgress("HA6");
            // Skipping the read must still call complete, or the queue would stop here.
            next.complete();
            return;
        }
    }

    @Override
    public final String toString() {
        return "obtain_config";
    }
}
