/*
 * Dialog button handler that starts CreditCardActivity from the stored context, whichever button
 * it is attached to.
 */
package com.mivetix.iride.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mivetix.iride.activities.CreditCardActivity;

final class CreditCardDialogListener implements DialogInterface.OnClickListener {

    private Context context;

    CreditCardDialogListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored.
        Intent ii = new Intent(context, CreditCardActivity.class);
        context.startActivity(ii);
    }
}
