/*
 * Asks the rider to confirm cancelling the current ride, with the localized title and question
 * taken from ResourceCache.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.view.View;

import com.corporatetrans.omni.R;
import com.mivetix.iride.resource.ResourceCache;
import com.mivetix.iride.common.Dialogs;

final class CancelRideClickListener implements View.OnClickListener {

    private CurrentRideStatusFragment fragment;

    CancelRideClickListener(CurrentRideStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The context is read from the fragment at click time, so the dialog uses whatever context
        // the fragment holds when the button is pressed.
        final Context context = fragment.context;
        // The dialog is handed a CancelRideTask for this fragment. This listener itself cancels
        // nothing.
        Dialogs.showConfirmDialog(context, ResourceCache.getString(context, R.string.cancel_ride), ResourceCache.getString(context, R.string.are_you_sure_want_to_cancel_ride),
            new CancelRideTask(fragment)
        );
    }
}
