/*
 * Long-click handler that shows a TextView's full text in a message dialog, but only when the
 * visible text is cut off with an ellipsis.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import com.mivetix.iride.common.Dialogs;

final class EllipsisLongClickListener implements View.OnLongClickListener{
    private Context context;
    private TextView textView;

    EllipsisLongClickListener(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    // Public Methods --------------------------------------------------------------------------------------------------------

    @Override
    public final boolean onLongClick(View view) {
        Layout layout = textView.getLayout();
        // getLayout is null before the view has been laid out, so the click is not handled then.
        // Only the first line is checked for ellipsis.
        if (layout != null && layout.getEllipsisCount(0) > 0) {
            CharSequence charsequence = textView.getText();
            Dialogs.showMessage(context, charsequence);
            // Returning true consumes the long click; false lets other long-click handling run.
            return true;
        } else {
            return false;
        }
    }
}
