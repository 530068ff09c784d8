/*
 * Continues registration once the preceding API call returns. On success it shows a progress
 * dialog and asks multiLogin for the accounts of the stored email and password, handing the reply
 * to AccountsResponseHandler. On failure it shows the error text. The fields are set once in the
 * constructor and read later by that handler.
 */
package com.mivetix.iride.activities;

import android.widget.EditText;
import android.widget.TextView;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.common.Dialogs;

import org.json.JSONObject;

final class AccountLookupCallback extends ApiCallback {
    final RegisterActivity activity;
    final String email;
    final String password;
    final EditText inputField;
    final TextView statusView;

    AccountLookupCallback(RegisterActivity activity, String email, String password, EditText inputField, TextView statusView) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.inputField = inputField;
        this.statusView = statusView;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        Dialogs.log("RA3");
        Dialogs.showProgress(this.activity.context, "Getting accounts...");
        // The handler is given this object and reads the activity, email, password, input field
        // and status view back through it, so these fields must stay set while the request runs.
        TransportationJsonClient.multiLogin(this.activity.context, this.email, this.password, new AccountsResponseHandler(this));
    }

    @Override
    public final void onFailure(String errorMessage) {
        Dialogs.log("RA6");
        Dialogs.showMessage(activity.context, errorMessage);
    }
}
