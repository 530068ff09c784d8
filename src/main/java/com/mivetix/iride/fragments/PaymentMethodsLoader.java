/*
 * Progress dialog that drives the credit card refresh. Showing it starts getCreditCards with a
 * PaymentMethodsCallback. Dismissing it cancels that request. populateMethods merges the non-card
 * payment types into the fragment's list, binds or refreshes the adapter, ends the pull-to-refresh
 * and completes the factory's queue task.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.os.Handler;

import com.app.common.util.MapUtils;
import com.mivetix.iride.adapters.PaymentMethodAdapter;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.client.http.ApiRequest;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.ProgressDialogWrapper;
import com.mivetix.iride.model.PaymentTypeItem;
import com.mivetix.iride.entity.PaymentType;

final class PaymentMethodsLoader extends ProgressDialogWrapper {

    final ProgressDialogFactory factory;

    private ApiRequest request;

    PaymentMethodsLoader(ProgressDialogFactory factory, Context context, String message) {
        super(context, message);
        
        this.factory = factory;
    }

    public void onShow() {
        request = TransportationJsonClient.getCreditCards(this.factory.parent.fragment.context, new PaymentMethodsCallback(this));
    }
    
    /**
     * Cancels the request started in onShow, so onShow must have run first, then rebuilds the list
     * from the items already loaded.
     */
    public void onDismissed() {
        request.cancel();
        populateMethods();
    }

    final void populateMethods() {
        PaymentType[] paymentTypes = MapUtils.getPaymentTypes();
        Console.wtf("Refreshable Payment Methods Fragment", "num entries = " + paymentTypes.length);

        // index counts the types inserted, so non-card types go to the front in getPaymentTypes
        // order, ahead of any cards; with two such types they land at 0 and 1.
        int index = 0;

        for (PaymentType type : paymentTypes) {
            Console.wtf("Refreshable Payment Methods Fragment", "adding method" + type.getName());
            if (type != PaymentType.CREDIT_CARD) {
                PaymentTypeItem entry = new PaymentTypeItem(type);

                // Types already in the list are skipped, and while loading is true no type is
                // added at all.
                if (!factory.parent.fragment.items.contains(entry) && !factory.parent.fragment.loading) {
                    factory.parent.fragment.items.add(index, entry);
                    
                    index++;
                }
            }
        }

        // loading stays set for one second until ResetFlagRunnable clears it, so a repeat call
        // within that second adds no types.
        factory.parent.fragment.loading = true;
        
        (new Handler()).postDelayed(new ResetFlagRunnable(this), 1000);

        // The adapter is created on the first call and reused after that.
        if (factory.parent.fragment.adapter == null) {
            factory.parent.fragment.adapter = new PaymentMethodAdapter(factory.parent.fragment.context, factory.parent.fragment.items, factory.parent.fragment.selectMode);
            factory.parent.fragment.listView.setAdapter(factory.parent.fragment.adapter);
        }

        factory.parent.fragment.adapter.notifyDataSetChanged();
        factory.parent.fragment.listView.onRefreshComplete();
        factory.task.complete();
    }
}
