/*
 * Opens CreditCardActivity from the payment methods screen when clicked. The intent is built from
 * the fragment's context and started through the fragment.
 */
package com.mivetix.iride.fragments;

import android.content.Intent;
import android.view.View;

import com.mivetix.iride.activities.CreditCardActivity;

final class OpenCreditCardListener implements android.view.View.OnClickListener {
    private PaymentMethodsFragment fragment;

    OpenCreditCardListener(PaymentMethodsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(android.view.View v) {
        android.content.Intent i = new android.content.Intent(this.fragment.context, CreditCardActivity.class);
        this.fragment.startActivity(i);
    }
}
