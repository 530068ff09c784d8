/*
 * Builds the PaymentMethodsLoader progress dialog for CreditCardsRequest, with a please-wait
 * message read from the fragment's context. It keeps the request and the queue's Dialogs so the
 * loader can reach the fragment and complete the task.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.ProgressDialogWrapper;

final class ProgressDialogFactory implements DialogFactory {
    final CreditCardsRequest parent;
    final com.mivetix.iride.common.Dialogs task;

    ProgressDialogFactory(CreditCardsRequest parent, com.mivetix.iride.common.Dialogs task) {
        this.parent = parent;
        this.task = task;
    }

    public ProgressDialogWrapper create(Context context) {
        return new PaymentMethodsLoader(this, context, parent.fragment.context.getString(R.string.please_wait));
    }
}
