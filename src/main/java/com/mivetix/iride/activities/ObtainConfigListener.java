/*
 * Receives the config read started by ObtainConfigTask. Both outcomes close the progress dialog
 * and call next.complete so the task queue moves on. A failure also shows "Can't read config" on
 * the home screen.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.config.ConfigListener;

import org.json.JSONObject;

final class ObtainConfigListener implements ConfigListener {
    private com.mivetix.iride.common.Dialogs next;
    private ObtainConfigTask task;

    ObtainConfigListener(ObtainConfigTask task, com.mivetix.iride.common.Dialogs next) {
        this.task = task;
        this.next = next;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onSuccess(JSONObject json) {
        // The log and dismissProgress tags match (HA4 here, HA5 on failure), which marks which
        // path closed the dialog.
        com.mivetix.iride.common.Dialogs.log("HA4");
        com.mivetix.iride.common.Dialogs.dismissProgress("HA4");
        next.complete();
    }

    @Override
    public final void onFailure(String error) {
        com.mivetix.iride.common.Dialogs.log("HA5");
        com.mivetix.iride.common.Dialogs.dismissProgress("HA5");
        // The queue is advanced before the message is shown, so a failed read does not hold up
        // later tasks.
        next.complete();
        com.mivetix.iride.common.Dialogs.showMessage(task.homeActivity.context, "Can't read config");
    }
}
