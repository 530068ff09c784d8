package com.mivetix.iride.fragments;

import com.mivetix.iride.client.CompletionListener;

/**
 * Completion listener that ignores its result and does not keep the fragment.
 */
final class NoOpBooleanCallback implements CompletionListener {

    NoOpBooleanCallback(CurrentRideStatusFragment fragment)
    {

    }

    @Override
    public final void onComplete(boolean booleanCallback) { }
}
