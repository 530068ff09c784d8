/*
 * Records a spinner choice for one field: the chosen option string replaces any earlier one under
 * fieldId in spinnerValues and is queued in pendingRequests with the field id, replacing an equal
 * entry.
 */
package com.mivetix.iride.activities.udf;

import android.view.View;
import android.widget.AdapterView;

import com.mivetix.iride.common.AppState;
import com.mivetix.iride.model.KeyValue;

import java.util.LinkedList;

final class UdfSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private int fieldId;
    private String[] options;

    UdfSpinnerSelectionListener(AccountUDFActivity activity, int fieldId, String[] options) {
        this.fieldId = fieldId;
        this.options = options;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (AccountUDFActivity.spinnerValues.containsKey(this.fieldId))
            AccountUDFActivity.spinnerValues.remove(this.fieldId);
        // position indexes options directly, so the array must list the adapter's items in the
        // same order; with options {"A", "B"} and position 1, "B" is stored and ("B", id) is
        // queued.
        AccountUDFActivity.spinnerValues.put(this.fieldId, this.options[position]);

        if (AppState.pendingRequests == null)
            AppState.pendingRequests = new LinkedList<KeyValue>();

        KeyValue entry = new KeyValue(this.options[position], "" + this.fieldId);
        if (AppState.pendingRequests.contains(entry))
            AppState.pendingRequests.remove(entry);

        AppState.pendingRequests.add(entry);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
