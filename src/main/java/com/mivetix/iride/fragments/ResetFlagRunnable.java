/*
 * Clears the payment fragment's loading flag one second after populateMethods sets it, so later
 * calls can add types again.
 */
package com.mivetix.iride.fragments;

final class ResetFlagRunnable implements Runnable {

    private PaymentMethodsLoader loader;

    ResetFlagRunnable(PaymentMethodsLoader loader) {
        this.loader = loader;
    }

    public void run() {
        loader.factory.parent.fragment.loading = false;
    }
}
