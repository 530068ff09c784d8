/*
 * Handles the config read result for the home screen. Either way it opens targetClass; on failure
 * it first shows a "Can't read config" message.
 */
package com.mivetix.iride.activities;

import com.mivetix.iride.client.config.ConfigListener;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class HomeConfigListener implements ConfigListener {
    private HomeActivity homeActivity;
    private Class targetClass;

    HomeConfigListener(HomeActivity activity, Class targetClass) {
        homeActivity = activity;
        this.targetClass = targetClass;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onSuccess(JSONObject json) {
        // HA1 and HA2 tag the success and failure outcomes in the log.
        Dialogs.log("HA1");
        homeActivity.showScreen(targetClass);
    }

    @Override
    public final void onFailure(String error) {
        Dialogs.log("HA2");
        com.mivetix.iride.common.Dialogs.showMessage(homeActivity.context, "Can't read config");
        homeActivity.showScreen(targetClass);
    }
}
