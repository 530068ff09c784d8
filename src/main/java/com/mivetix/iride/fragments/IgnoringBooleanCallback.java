/*
 * Completion listener that discards its result. The fragment argument is not stored.
 */
package com.mivetix.iride.fragments;

import com.mivetix.iride.client.CompletionListener;

final class IgnoringBooleanCallback implements CompletionListener {

    IgnoringBooleanCallback(CurrentRideStatusFragment fragment) {

    }

    @Override
    public final void onComplete(boolean b) { }
}
