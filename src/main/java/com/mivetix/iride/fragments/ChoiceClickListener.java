/*
 * Handles a pick in a list dialog whose items are payment type names: the clicked index selects a
 * name from the same array, PaymentType.fromName maps it, MapUtils stores it as the selected type,
 * and the dialog closes.
 */
package com.mivetix.iride.fragments;

import android.content.DialogInterface;

import com.app.common.util.MapUtils;
import com.mivetix.iride.entity.PaymentType;

final class ChoiceClickListener implements android.content.DialogInterface.OnClickListener {
    private java.lang.String[] choices;

    ChoiceClickListener(java.lang.String[] choices) {
        this.choices = choices;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
        PaymentType paymentType = PaymentType.fromName(this.choices[which]);
        MapUtils.selectPaymentType(paymentType, "NRF1");
        dialog.dismiss();
    }
}
