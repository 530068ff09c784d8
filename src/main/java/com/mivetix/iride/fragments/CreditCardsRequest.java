/*
 * Queue task that refreshes the saved credit cards. execute closes any open progress dialog, then
 * shows one built by a ProgressDialogFactory. The PaymentMethodsLoader that the factory creates
 * starts the request when it is shown and completes this queue task once the list is filled.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.common.DialogFactory;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.common.QueueTask;

final class CreditCardsRequest implements QueueTask {

        final PaymentMethodsFragment fragment;
        
        CreditCardsRequest(PaymentMethodsFragment fragment) {
            this.fragment = fragment;
        }

        public void execute(Dialogs dialogs) {
            Dialogs.dismissProgress("refresh cards");
            DialogFactory factory = new ProgressDialogFactory(this, dialogs);
            com.mivetix.iride.common.Dialogs.showProgress(fragment.context, false, factory);
        }

        public String toString() {
            return "get_credit_cards";
        }
    }
