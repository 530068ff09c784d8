/*
 * Creates the progress dialog for one history load. It also holds the state that the dialog and
 * HistoryResponseHandler share: the task with its fragment, the queue callback and the running
 * request.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.corporatetrans.omni.R;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class HistoryLoaderFactory implements DialogFactory {

    /**
     * Set when the dialog is shown and read when it is dismissed, so the request can be cancelled.
     */
    ApiRequest request;
    final HistoryLoadTask loadTask;
    final Dialogs callback;

    HistoryLoaderFactory(HistoryLoadTask loadTask, Dialogs callback) {
        this.loadTask = loadTask;
        this.callback = callback;
    }

    @Override
    public final ProgressDialogWrapper create(Context context) {
        ProgressDialogWrapper dialog = new HistoryProgressDialog(this, context, context.getString(R.string.please_wait));
        return dialog;
    }
}
