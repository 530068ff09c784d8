/*
 * Handles the credit card list reply for PaymentMethodsLoader. Each outcome dismisses the progress
 * dialog and calls populateMethods, which rebuilds the list and completes the queue task. A
 * failure also shows the error text on the fragment's context.
 */
package com.mivetix.iride.fragments;

import android.content.Context;

import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.CreditCardModel;

import org.json.JSONArray;
import org.json.JSONObject;

final class PaymentMethodsCallback extends ApiCallback {

    private PaymentMethodsLoader loader;

    PaymentMethodsCallback(PaymentMethodsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(JSONObject object) {
        Dialogs.dismissProgress("RPMFrag1");
        loader.populateMethods();
    }

    @Override
    public void onFailure(String error) {
        Dialogs.dismissProgress("RPMFrag2");
        loader.populateMethods();
        Context context = this.loader.factory.parent.fragment.context;
        Dialogs.showMessage(context, error);
    }

    @Override
    public void onSuccess(JSONArray array) {
        int i;

        // Each element is parsed on its own. An entry that throws or parses to null is skipped, so
        // one bad card does not drop the others.
        for (i = 0; i < array.length(); ++i) {
            try {
                JSONObject object = array.getJSONObject(i);
                CreditCardModel item = CreditCardModel.fromJson(object);

                if (item != null) {
                    loader.factory.parent.fragment.items.add(item);
                }
            }
            catch (Exception ex) {
                
            }
        }

        // When the list holds any entries, the one at index 0 becomes the selected credit card; an
        // empty list leaves the selection as it was.
        if (!loader.factory.parent.fragment.items.isEmpty()) {
            MapUtils.selectCreditCard((CreditCardModel) loader.factory.parent.fragment.items.get(0));
        }

        Dialogs.dismissProgress("RPMFrag3");
        loader.populateMethods();
    }

}
