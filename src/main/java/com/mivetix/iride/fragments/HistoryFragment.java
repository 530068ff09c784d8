/*
 * Base for paged ride lists with pull-to-refresh; subclasses supply the empty-list text, the
 * request for one page at a given offset, and what a tapped ride does. refresh resets paging and
 * clears the list, then loadHistory queues a HistoryLoadTask. That task shows a progress dialog,
 * which starts the subclass request. HistoryResponseHandler appends parsed rides to the shared
 * rides list and updates loadedCount and hasMore. Scrolling to the last row loads the next page
 * while hasMore holds.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.corporatetrans.omni.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mivetix.iride.adapters.RideListAdapter;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.QueueDispatcher;
import com.style.views.ViewStyler;

import java.util.ArrayList;

public abstract class HistoryFragment extends BaseFragment {

    Context context;
    RideListAdapter adapter;
    PullToRefreshListView listView;
    /**
     * Offset for the next page request; it grows by the number of JSON entries received, not by
     * the number of rides actually added.
     */
    int loadedCount;
    /**
     * The adapter is built over this same list, so changes here show once notifyDataSetChanged
     * runs.
     */
    ArrayList rides = new ArrayList();
    /**
     * Cleared when a page comes back empty or the response is not an array, which stops load-more
     * requests until the next refresh.
     */
    boolean hasMore = true;

    protected abstract String emptyMessage();

    /**
     * Receives loadedCount as the offset; the returned request is kept so that dismissing the
     * progress dialog can cancel it.
     */
    protected abstract ApiRequest startRequest(int i, ApiCallback aPICallback);

    protected abstract RideClickHandler createItemClickHandler();

    public HistoryFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle state) {
        View root = inflater.inflate(R.layout.fragment_history, null);
        SherlockFragmentActivity sherlockActivity = getSherlockActivity();
        this.context = sherlockActivity;
        View customActionBar = inflater.inflate(R.layout.main_header, null);
        ((ImageButton) customActionBar.findViewById(R.id.btn_list)).setOnClickListener(new MenuButtonClickListener(this));
        this.listView = (PullToRefreshListView) root.findViewById(R.id.list_view);
        this.listView.setOnItemClickListener(new HistoryItemClickListener(this));
        this.listView.setOnRefreshListener(new HistoryRefreshListener(this));
        TextView emptyView = (TextView) root.findViewById(R.id.empty_view);
        emptyView.setText(emptyMessage());
        this.listView.setEmptyView(emptyView);
        this.listView.setOnLastItemVisibleListener(new HistoryLoadMoreListener(this));
        Dialogs.setupActionBar(sherlockActivity.getSupportActionBar(), customActionBar);
        ViewStyler.style((ViewGroup) root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first resume this creates the adapter over the list view from onCreateView; refresh
        // below repeats the reset and starts loading.
        this.rides.clear();
        if (this.adapter == null) {
            this.adapter = new RideListAdapter(this.context, this.rides);
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.notifyDataSetChanged();
        refresh();
    }

    /**
     * Resets paging to the first page and empties the list before loading, so a refresh never
     * appends to old results.
     */
    final void refresh() {
        Console.wtf("History Fragment", "refresh list jawn");
        this.hasMore = true;
        this.loadedCount = 0;
        this.rides.clear();
        if (this.adapter == null) {
            this.adapter = new RideListAdapter(this.context, this.rides);
            this.listView.setAdapter(this.adapter);
        }
        this.adapter.notifyDataSetChanged();
        loadHistory();
    }

    final void loadHistory() {
        Dialogs.log("history frag load hist");
        QueueDispatcher.enqueueTask(new HistoryLoadTask(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1702:
                // Request again (RequestAgainClickListener): the ride screen comes back and books from
                // AppState.rideToRepeat.
                if (resultCode == android.app.Activity.RESULT_FIRST_USER) {
                    ((com.mivetix.iride.activities.HomeActivity) getActivity()).showFragment(AppState.newRideFragment);
                    // Pending transactions run first, so the new-ride fragment is attached before
                    // it receives the same result.
                    getFragmentManager().executePendingTransactions();
                    AppState.newRideFragment.onActivityResult(requestCode, resultCode, data);
                }
                return;
            default:
                return;
        }
    }
}
