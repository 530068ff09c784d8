/*
 * Handles the pull-to-refresh gesture: it stamps the header's last-updated label with the current
 * time, formatted by DateUtils with fixed flags, and then restarts the list from the first page.
 */
package com.mivetix.iride.fragments;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener {

    private HistoryFragment fragment;

    HistoryRefreshListener(HistoryFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onRefresh(PullToRefreshBase listView) {
        String label = DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(), 524305);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        this.fragment.refresh();
    }
}
