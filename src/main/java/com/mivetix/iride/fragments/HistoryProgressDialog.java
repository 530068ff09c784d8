/*
 * Progress dialog that drives one page load. Showing it starts the fragment's request at the
 * current offset; dismissing it cancels that request, refreshes the list and completes the queued
 * task.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.mivetix.iride.common.ProgressDialogWrapper;

final class HistoryProgressDialog extends ProgressDialogWrapper {

    final HistoryLoaderFactory factory;

    HistoryProgressDialog(HistoryLoaderFactory outer, Context context, String string) {
        super(context, string);
        this.factory = outer;
    }

    @Override
    public final void onShow() {
        // Made non-cancelable before the request starts, so the back key cannot dismiss it during
        // the load.
        setCancelable(false);
        this.factory.request = this.factory.loadTask.fragment.startRequest(this.factory.loadTask.fragment.loadedCount, new HistoryResponseHandler(this));
    }

    @Override
    public final void onDismissed() {
        this.factory.request.cancel();
        this.factory.loadTask.fragment.adapter.notifyDataSetChanged();
        this.factory.loadTask.fragment.listView.onRefreshComplete();
        this.factory.callback.complete();
    }
}
