package com.mivetix.iride.activities.udf;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.app.common.util.MapUtils;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;

/**
 * Same as UdfFieldValidationCallback, except a failure also gives the field a red border. fieldId
 * and activityHolder are package-visible so UdfBorderHighlighter can read them.
 */
final class UdfHighlightValidationCallback extends ApiCallback {
    private int stepIndex;
    // the submit this check belongs to
    private int submit;
    final int fieldId;
    final UdfSubmitListener activityHolder;

    UdfHighlightValidationCallback(UdfSubmitListener activityHolder, int pStepIndex, int pFieldId) {
        this.activityHolder = activityHolder;
        this.stepIndex = pStepIndex;
        this.submit = activityHolder.submits;
        this.fieldId = pFieldId;
    }

    // Once every field of the submit has been checked, finishes the activity only if no field failed.
    private void finishIfAllValid() {
        // Only the last answer decides whether to finish, whichever field it is for. Earlier
        // answers just record their outcome.
        if (activityHolder.activity.validatedCount == AccountUDFActivity.udfFields.size()) {
            Dialogs.log("UDFAct ttf3");
            // Finishing needs no bad ids and every view counted in validUdfIds, so a field absent
            // from validUdfIds also blocks it.
            if (activityHolder.activity.badUdfIds.size() == 0 && activityHolder.activity.validUdfIds.size() == AccountUDFActivity.udfViews.size()) {
                activityHolder.activity.setResult(activityHolder.activity.udfResultCode);
                activityHolder.activity.finish();
            } else {
                Console.wtf("Account UDF Activity", "some udf was bad...not continuing. " + activityHolder.activity.badUdfIds.size() + " " + activityHolder.activity.validUdfIds.size() + " " + AccountUDFActivity.udfViews.size());
                for (int i : activityHolder.activity.badUdfIds) {
                    Console.wtf("Account UDF Activity", "UDF " + i + " bad");
                }
            }
        }
    }

    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);

        Console.wtf("Account UDF Activity", "validate udf " + this.fieldId + " on success 1 " + response);
        // An answer to an earlier submit is dropped.
        if (this.submit != activityHolder.submits) return;

        activityHolder.activity.validatedCount++;
        finishIfAllValid();
    }

    @Override
    public final void onFailure(String response) {
        super.onFailure(response);

        Console.wtf("Account UDF Activity", "validate udf " + this.fieldId + " onFailure " + response);
        // An answer to an earlier submit is dropped.
        if (this.submit != activityHolder.submits) return;

        activityHolder.activity.failedCount++;

        Dialogs.log("UDFAct of3");
        YoYo.with(Techniques.Shake).duration(1250L).playOn(AccountUDFActivity.udfViews.get(this.fieldId));

        // The border is set through UdfBorderHighlighter, which reads this callback's fieldId and
        // activityHolder.
        MapUtils.post(new UdfBorderHighlighter(this));

        activityHolder.activity.validatedCount++;
        activityHolder.activity.badUdfIds.add(this.fieldId);
        // removeFirstOccurrence drops one copy only, and this path never calls finishIfAllValid.
        activityHolder.activity.validUdfIds.removeFirstOccurrence(this.fieldId);
    }
}
