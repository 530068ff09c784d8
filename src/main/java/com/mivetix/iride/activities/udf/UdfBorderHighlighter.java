package com.mivetix.iride.activities.udf;

import com.corporatetrans.omni.R;

/**
 * Finds the view with id fieldId inside that field's row in udfViews and passes it, with the red
 * border drawable, to access$2700.
 */
final class UdfBorderHighlighter implements Runnable {
    private UdfHighlightValidationCallback callback;

    UdfBorderHighlighter(UdfHighlightValidationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        AccountUDFActivity.access$2700(this.callback.activityHolder.activity, AccountUDFActivity.udfViews.get(this.callback.fieldId).findViewById(this.callback.fieldId), R.drawable.ui_border_red);
    }
}
