package com.mivetix.iride.activities.udf;

import com.corporatetrans.omni.R;

/**
 * Finds the view with id fieldId inside that field's row in udfViews and passes it, with the red
 * border drawable, to setFieldBorder.
 */
final class UdfBorderHighlighter implements Runnable {
    private UdfHighlightValidationCallback callback;

    UdfBorderHighlighter(UdfHighlightValidationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.activityHolder.activity.setFieldBorder(AccountUDFActivity.udfViews.get(this.callback.fieldId).findViewById(this.callback.fieldId), R.drawable.ui_border_red);
    }
}
