/*
 * Validates every user-defined field on submit by sending each field's current value to the
 * server, one request per field, and giving each reply to its own callback that holds this
 * listener, the field's position and its id. The value is read from the activity's static maps
 * keyed by field id, and the map is chosen by display type: 1 is text, 2 is checkbox, and anything
 * else is spinner. The activity's id sets and counters are reset before any request goes out, so
 * the replies to this submit are counted from zero.
 */
package com.mivetix.iride.activities.udf;

import android.view.View;

import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.model.KeyValue;
import com.mivetix.iride.model.UserDefinedField;

import org.json.JSONException;

/**
 * The submit button: every field's value is checked with the server. Step i is the field's
 * position in udfFields; the last answer of the submit closes the screen when no field failed.
 */
final class UdfSubmitListener implements View.OnClickListener {
    /**
     * Owner of the shared id sets and counters that onClick resets, and source of the context the
     * requests are sent with.
     */
    final AccountUDFActivity activity;
    // counts the submits, so that answers to an earlier one are told apart
    int submits;

    UdfSubmitListener(AccountUDFActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each submit starts over, so fields mended since the last one count again.
        submits++;
        activity.badUdfIds.clear();
        activity.validUdfIds.clear();
        activity.validatedCount = 0;
        activity.failedCount = 0;
        for (int i = 0; i < AccountUDFActivity.udfFields.size(); i++) {
            UserDefinedField field = AccountUDFActivity.udfFields.get(i);
            int id = field.getId();
            // Every field id goes into validUdfIds before its request is sent, whether or not the
            // field later passes.
            activity.validUdfIds.add(id);
            String value;
            ApiCallback callback;
            // Text rows also get the red border when they fail.
            switch (field.getDisplayTypeId()) {
                case 1:
                    value = AccountUDFActivity.textValues.get(id);
                    callback = new UdfHighlightValidationCallback(this, i, id);
                    break;
                case 2:
                    // The checkbox state is sent as its text form, the same way the other values
                    // go out as strings.
                    value = String.valueOf(AccountUDFActivity.checkboxStates.get(id));
                    callback = new UdfFieldValidationCallback(this, i, id);
                    break;
                default:
                    value = AccountUDFActivity.spinnerValues.get(id);
                    callback = new UdfFieldValidationCallback(this, i, id);
                    break;
            }
            try {
                // The same key/value order as the live edits: the value, then the field id.
                TransportationJsonClient.updateUdfValue(activity.context, new KeyValue(value, "" + id), callback);
            } catch (JSONException e) {
                // A failed JSON build skips only this field's request, and the loop goes on with
                // the next field.
                e.printStackTrace();
            }
        }
    }
}
