/*
 * Toggles a checkbox-style field on each touch: the state kept for fieldId in checkboxStates is
 * flipped, the new value is queued in the app-wide pendingRequests list as a KeyValue of "true" or
 * "false" and the field id, and the ImageView is redrawn to match.
 */
package com.mivetix.iride.activities.udf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.model.KeyValue;

import java.util.LinkedList;

final class UdfCheckboxTouchListener implements View.OnTouchListener {
    private ImageView checkImage;
    private AccountUDFActivity activity;
    private int fieldId;

    UdfCheckboxTouchListener(AccountUDFActivity activity, int fieldId, ImageView checkImage) {
        this.activity = activity;
        this.fieldId = fieldId;
        this.checkImage = checkImage;
    }

    @Override
    public final boolean onTouch(View pView, MotionEvent pMotionEvent) {
        // For field 7 holding true, the state becomes false, ("false", "7") is queued and the
        // hover image shows; the else branch mirrors this for a false state.
        if (AccountUDFActivity.checkboxStates.get(this.fieldId)) {
            AccountUDFActivity.checkboxStates.remove(this.fieldId);
            AccountUDFActivity.checkboxStates.put(this.fieldId, false);

            if (AppState.pendingRequests == null)
                AppState.pendingRequests = new LinkedList<KeyValue>();

            // An equal entry, as KeyValue's equals judges it, is removed first, so adding it again
            // moves it to the end of the list.
            KeyValue entry = new KeyValue("false", "" + this.fieldId);
            if (AppState.pendingRequests.contains(entry))
                AppState.pendingRequests.remove(entry);

            AppState.pendingRequests.add(entry);

            this.checkImage.setImageDrawable(this.activity.getResources()
                    .getDrawable(R.drawable.cb_hover_white));
            this.checkImage.setColorFilter(this.activity.getResources().getColor(
                    R.color.gt_header_background_color));
        } else {
            AccountUDFActivity.checkboxStates.remove(this.fieldId);
            AccountUDFActivity.checkboxStates.put(this.fieldId, true);

            if (AppState.pendingRequests == null)
                AppState.pendingRequests = new LinkedList<KeyValue>();

            KeyValue entry = new KeyValue("true", "" + this.fieldId);
            if (AppState.pendingRequests.contains(entry))
                AppState.pendingRequests.remove(entry);

            AppState.pendingRequests.add(entry);

            this.checkImage.setImageDrawable(this.activity.getResources()
                    .getDrawable(R.drawable.cb_checked_white));
            this.checkImage.setColorFilter(this.activity.getResources().getColor(
                    R.color.gt_header_background_color));
        }
        // Returning false leaves the touch event unconsumed for the view's own handling.
        return false;
    }
}
