/*
 * Queue task that loads one history page. execute opens a progress dialog whose factory carries
 * the queue's Dialogs object, and that object is told complete when the load ends.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.QueueTask;

final class HistoryLoadTask implements QueueTask {

    final HistoryFragment fragment;

    HistoryLoadTask(HistoryFragment parent) {
        this.fragment = parent;
    }

    @Override
    public final String toString() {
        return "get_history";
    }

    @Override
    public final void execute(Dialogs dialogs) {
        Dialogs.showProgress(this.fragment.context, false, new HistoryLoaderFactory(this, dialogs));
    }
}
