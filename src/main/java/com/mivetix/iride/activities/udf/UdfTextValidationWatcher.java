/*
 * Checks a text field against its rule's regex after every edit, marks the field border, sends the
 * new value to the server and keeps the shared textValues and pendingRequests in step. A matching
 * value is queued at once and withdrawn by UdfRemoteValidationRemoveCallback if the update fails.
 * A non-matching one gets a red border and is queued by UdfRemoteValidationAddCallback only if the
 * server accepts it.
 */
package com.mivetix.iride.activities.udf;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.corporatetrans.omni.R;
import com.mivetix.iride.common.AppState;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.client.TransportationJsonClient;
import com.mivetix.iride.model.KeyValue;
import com.mivetix.iride.model.UserDefinedField;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

final class UdfTextValidationWatcher implements TextWatcher {
    private AccountUDFActivity activity;
    private int fieldId;
    private EditText editText;
    private UserDefinedField field;

    UdfTextValidationWatcher(AccountUDFActivity activity, EditText editText, int fieldId, UserDefinedField field) {
        this.activity = activity;
        this.editText = editText;
        this.fieldId = fieldId;
        this.field = field;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int pStart, int pCount, int pAfter) {
        // Every edit first resets the border to the normal one, so the red border from an earlier
        // value is cleared until afterTextChanged judges the new text.
        this.activity.setFieldBorder(editText, R.drawable.gt_border);
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int pStart, int pBefore, int pCount) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (AccountUDFActivity.textValues.containsKey(this.fieldId))
            AccountUDFActivity.textValues.remove(this.fieldId);
        try {
            String check = this.editText.getText().toString();
            // The entry pairs the typed text with the field id, the same shape the checkbox and
            // spinner listeners queue.
            KeyValue pendingEntry = new KeyValue(check, "" + this.fieldId);
            // The rule's regex comes wrapped in delimiters, which are stripped before matching.
            Matcher matcher = Pattern.compile(this.field.getAttributeRule().getRegularExpression().substring(1, this.field.getAttributeRule().getRegularExpression().length() - 1)).matcher(check);
            // matches() needs the whole text to fit: with the rule "/^[0-9]{4}$/" the pattern
            // becomes ^[0-9]{4}$, so "1234" passes and "12345" fails.
            if (matcher.matches()) {
                Console.wtf("Account UDF Activity", "udf works with regex");
                this.activity.setFieldBorder(this.editText, R.drawable.gt_border);
                if (AppState.pendingRequests == null)
                    AppState.pendingRequests = new LinkedList<>();
                if (AppState.pendingRequests.contains(pendingEntry))
                    AppState.pendingRequests.remove(pendingEntry);

                AppState.pendingRequests.add(pendingEntry);

                try {
                    TransportationJsonClient.updateUdfValue(
                            this.activity.context, pendingEntry, new UdfRemoteValidationRemoveCallback(this, pendingEntry)
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Console.wtf("Account UDF Activity", "udf is bad says regex");
                this.activity.setFieldBorder(this.editText, R.drawable.ui_border_red);

                try {
                    TransportationJsonClient.updateUdfValue(
                            this.activity.context, pendingEntry, new UdfRemoteValidationAddCallback(this, pendingEntry)
                    );
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // textValues gets the text, or an empty string when hasText reports none, whether or
            // not the regex matched.
            if (AccountUDFActivity.hasText(this.editText)) {
                AccountUDFActivity.textValues.put(this.fieldId, check);
            } else {
                AccountUDFActivity.textValues.put(this.fieldId, "");
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above, such as from a field whose rule or regex is
            // null, still leaves an empty value for the field.
            AccountUDFActivity.textValues.put(this.fieldId, "");
        }
    }
}
