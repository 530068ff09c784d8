/*
 * Saves the first name, last name and cell phone from a profile response into LoginPrefs. If any
 * of these fields is missing, the JSONException stops the call before saveProfile runs, so nothing
 * is saved. Failures are ignored.
 */
package com.mivetix.iride.activities;

import android.content.Context;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.LoginPrefs;

import org.json.JSONException;
import org.json.JSONObject;

final class SaveProfileCallback extends ApiCallback {
    private Context context;

    SaveProfileCallback(HomeActivity homeActivity, Context context) {
        this.context = context;
    }

    @Override
    public final void onFailure(String error) {
    }

    @Override
    public final void onSuccess(JSONObject json) {
        LoginPrefs loginPrefs = new LoginPrefs(context);
        try {
            loginPrefs.saveProfile(json.getString("FirstName"), json.getString("LastName"), json.getString("CellPhone"));
            return;
        } catch (JSONException e) {
            return;
        }
    }
}
