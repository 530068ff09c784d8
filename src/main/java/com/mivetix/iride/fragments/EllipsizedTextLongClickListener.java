/*
 * Long-pressing the pickup address button shows its full text in a message when the button has cut
 * it off.
 */
package com.mivetix.iride.fragments;

import android.text.Layout;
import android.view.View;

import com.mivetix.iride.common.Dialogs;

final class EllipsizedTextLongClickListener implements View.OnLongClickListener {

    private NewRideFragment fragment;

    EllipsizedTextLongClickListener(NewRideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean handled = false;
        // getLayout is null until the button has been laid out, and the press then goes unhandled.
        // getEllipsisCount(0) checks only the first line.
        Layout layout = fragment.addressButton.getLayout();

        if ( layout != null )
        {
            // Only show the full address when the button text is cut off
            if ( layout.getEllipsisCount(0) > 0 )
            {
                final CharSequence fullText = fragment.addressButton.getText();
                Dialogs.showMessage(fragment.context, fullText);
                handled = true;
            }
        }

        // Returning false when nothing was shown leaves the long press unconsumed.
        return handled;
    }
}
