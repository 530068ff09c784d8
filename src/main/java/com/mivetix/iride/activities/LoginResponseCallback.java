/*
 * Handles the account lookup done before login, then performs the login itself. A good response
 * fills an adapter with account names and a position-to-ID map, then posts AccountPickerRunnable
 * to the main thread. The picker either shows a dialog, where choosing an account calls
 * onComplete, or calls onComplete directly. A bad status or a parse error calls onFailure, which
 * also calls onComplete. So the login goes ahead with or without an account ID, but not when the
 * picker is cancelled.
 */
package com.mivetix.iride.activities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.api.auth.LoginApi;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.Console;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseCallback extends ApiCallback{
    /**
     * AccountPickerRunnable uses this activity as the dialog's context.
     */
    final LoginActivity activity;

    LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final void onComplete() {
        // Login uses the username and password stored on the activity.
        super.onComplete();
        LoginApi.login(activity.context, activity.username, activity.password);
    }

    @Override
    public final void onFailure(String error) {
        super.onFailure(error);
        // A failed account lookup does not stop login: it falls through to onComplete.
        onComplete();
    }

    @Override
    public final void onSuccess(JSONObject json) {
        super.onSuccess(json);
        Log.wtf("iRide Login", "890" + json.toString());
        // Either a true "status" or a true "success" counts as success; a missing key counts as
        // false.
        if(!json.optBoolean("status", false) && !json.optBoolean("success", false)) {
            try {
                Dialogs.log("LA3");
                // If Result is missing, getJSONObject throws and the catch below reports a generic
                // message (LA4).
                Console.wtf("iRide Login", "status was false or bad: " + json.getJSONObject("Result").optString("Status", "null"));
                onFailure(json.getJSONObject("Result").optString("Message", "Unknown error occurred getting accounts"));
            } catch (JSONException e) {
                e.printStackTrace();
                Dialogs.log("LA4");
                onFailure("Unknown error occurred getting accounts");
            }
        } else {
            try {
                // The loop trusts "total" rather than the array length. If Data holds fewer
                // entries, the JSONException stops parsing, no picker is posted and the login goes
                // on as after a failed lookup.
                int accountTotal = json.getInt("total");
                HashMap accountIds = new HashMap(accountTotal);
                JSONArray data = json.getJSONArray("Data");
                // Names are added in loop order, so adapter position i matches key i in
                // accountIds.
                ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.select_dialog_singlechoice);
                for (int i = 0; i < accountTotal; i++) {
                    JSONObject account = data.getJSONObject(i);
                    String name = account.getString("AccountName");
                    String id = account.getString("AccountID");
                    // Keyed by list position, so two accounts with the same name keep their own IDs.
                    accountIds.put(i, id);
                    // Example: total 1 with Data [{AccountName:A, AccountID:7}] stores "7" here,
                    // and the picker then skips the dialog. With total 2, no ID is stored until
                    // the user picks.
                    if(accountTotal == 1) {
                        MapUtils.setAccountId(id);
                    }
                    adapter.add(name);
                }

                // Posting to the main looper builds the dialog on the main thread, whatever thread
                // delivers this response.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new AccountPickerRunnable(this, adapter, accountIds, accountTotal));
            }catch (JSONException e) {
                e.printStackTrace();
                onFailure("Unknown error occurred getting accounts");
            }
        }
    }
}
