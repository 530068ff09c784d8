package com.mivetix.iride.activities;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.api.auth.LoginApi;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountsResponseHandler extends ApiCallback {
    final AccountLookupCallback registration;

    AccountsResponseHandler(AccountLookupCallback registration) {
        this.registration = registration;
    }

    /**
     * Runs the account lookup with the stored credentials. The picker, a single account and a
     * failed login all end here.
     */
    @Override
    public final void onComplete() {
        super.onComplete();
        LoginApi.login(registration.activity.context, registration.email, registration.password);
    }

    @Override
    public final void onFailure(String errorMessage) {
        super.onFailure(errorMessage);
        // A failed login still calls onComplete, so the account lookup runs anyway.
        onComplete();

        // Hide the status view when the input field is not visible.
        if (!(registration.inputField.getVisibility() == View.VISIBLE)) {
            registration.statusView.setVisibility(View.GONE);
        }
    }

    /**
     * The loop is driven by "total", not by the array length. If "Data" holds fewer entries,
     * getJSONObject throws, no picker is posted and the login goes on as after a failed lookup.
     */
    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        Log.wtf("iRide Register","890"+response.toString());
        int total;
        try {
            total = response.getInt("total");
            final HashMap<Integer, String> accountIds = new HashMap<>(total);
            final JSONArray accountArray = response.getJSONArray("Data");
            final ArrayAdapter<String> accounts = new ArrayAdapter<>(registration.activity, android.R.layout.select_dialog_singlechoice);
            for(int i = 0; i < total; i++) {
                JSONObject account = accountArray.getJSONObject(i);
                String accountName = account.getString("AccountName");
                String accountId = account.getString("AccountID");
                // Keyed by list position, so duplicate names keep their own IDs.
                accountIds.put(i, accountId);
                // Exactly one account is saved here at once, and AccountPickerRunnable then skips
                // the dialog.
                if(total == 1) {
                    MapUtils.setAccountId(accountId);
                }
                accounts.add(accountName);
            }
            // Show the account picker on the main thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new AccountPickerRunnable(this,accounts,accountIds,total));
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure("Unknown error occurred getting accounts");
        }
    }
}
