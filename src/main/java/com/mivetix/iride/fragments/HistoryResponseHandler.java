/*
 * Receives the result of one history page request and updates the fragment, reached through the
 * dialog, factory and task. An array response appends each parsed ride, advances the offset and
 * keeps paging while the page had entries. An object response or a failure ends paging. Every path
 * notifies the adapter, ends the refresh spinner and completes the queued task.
 */
package com.mivetix.iride.fragments;


import com.mivetix.iride.adapters.RideListAdapter;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.Ride;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HistoryResponseHandler extends ApiCallback {

    private HistoryProgressDialog dialog;

    HistoryResponseHandler(HistoryProgressDialog outer) {
        this.dialog = outer;
    }

    /**
     * Shared by onSuccess(JSONObject) and onFailure. It stops paging and ends the refresh spinner.
     */
    private void finishLoading() {
        this.dialog.factory.loadTask.fragment.adapter.notifyDataSetChanged();
        this.dialog.factory.loadTask.fragment.hasMore = false;
        this.dialog.factory.loadTask.fragment.listView.onRefreshComplete();
        Dialogs.log("HistFrag1");
    }

    @Override
    public final void onSuccess(JSONObject response) {
        // A JSON object instead of an array is treated as the end of the list, and no rides are
        // added.
        finishLoading();
        this.dialog.factory.callback.complete();
    }

    @Override
    public final void onFailure(String error) {
        finishLoading();
        Dialogs.showMessage(this.dialog.factory.loadTask.fragment.context, error);
        this.dialog.factory.callback.complete();
    }

    @Override
    public final void onSuccess(JSONArray rides) {
        // The offset moves by the raw entry count, so entries that fail to parse are not fetched
        // again. For example, 10 entries with one bad entry give a loadedCount of 10 but only 9
        // rides.
        this.dialog.factory.loadTask.fragment.loadedCount += rides.length();
        Console.wtf("History Fragment", "FUTUREdata=" + rides.toString());
        // An empty page (length 0) sets hasMore to false and stops further load-more requests.
        this.dialog.factory.loadTask.fragment.hasMore = rides.length() != 0;
        for (int i = 0; i < rides.length(); i++) {
            try {
                Ride ride = Ride.fromJson(rides.getJSONObject(i));
                if (ride != null) {
                    Console.wtf("History Fragment", "adding ride " + ride.getConfirmationNumber());
                    this.dialog.factory.loadTask.fragment.rides.add(ride);
                }
            } catch (JSONException ex) {
                // A bad entry is logged and skipped, and the rest of the page still loads.
                Console.wtf("History Fragment", "historyError " + ex.toString());
            }
        }
        if (this.dialog.factory.loadTask.fragment.adapter == null) {
            this.dialog.factory.loadTask.fragment.adapter = new RideListAdapter(this.dialog.factory.loadTask.fragment.context, this.dialog.factory.loadTask.fragment.rides);
            this.dialog.factory.loadTask.fragment.listView.setAdapter(this.dialog.factory.loadTask.fragment.adapter);
        }
        this.dialog.factory.loadTask.fragment.adapter.notifyDataSetChanged();
        this.dialog.factory.loadTask.fragment.listView.onRefreshComplete();
        Dialogs.log("HistFrag2");
        this.dialog.factory.callback.complete();
    }
}
