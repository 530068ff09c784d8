/*
 * Requests the next page when the last list row becomes visible, but only while the previous page
 * still returned entries.
 */
package com.mivetix.iride.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class HistoryLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

    private HistoryFragment fragment;

    HistoryLoadMoreListener(HistoryFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final void onLastItemVisible() {
        if (this.fragment.hasMore) {
            this.fragment.loadHistory();
        }
    }
}
