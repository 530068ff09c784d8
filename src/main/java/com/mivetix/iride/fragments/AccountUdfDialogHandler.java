/*
 * Answers an active-job check for the account UDF step. If a job is active it shows a cancellable
 * dialog whose OK button, through AccountUdfDialogListener, swaps in a new
 * CurrentRideStatusFragment. If no job is active or the check fails, it opens AccountUDFActivity
 * for result with request code 100 and the stored expected result.
 */
package com.mivetix.iride.fragments;

import android.app.AlertDialog;
import android.content.Intent;

import com.corporatetrans.omni.R;
import com.mivetix.iride.activities.udf.AccountUDFActivity;
import com.mivetix.iride.client.jobs.ActiveJobListener;

final class AccountUdfDialogHandler implements ActiveJobListener {
	
	/**
	 * Passed unchanged as the AccountUDFActivity.EXPECTED_RESULT extra each time the UDF screen
	 * opens.
	 */
	private int expectedResult;

	/**
	 * Package-visible so AccountUdfDialogListener can reach the home activity through it.
	 */
	final NewRideFragment fragment;
	
	AccountUdfDialogHandler(NewRideFragment fragment, int expectedResult) {
		this.fragment = fragment;
		this.expectedResult = expectedResult;
	}

	@Override
	public final void onActiveJob(String reason) {
		AlertDialog.Builder alert = new AlertDialog.Builder(fragment.context);
		alert.setCancelable(true);
		alert.setTitle(R.string.active_ride);
		alert.setMessage(R.string.can_not_request_a_ride);
		alert.setInverseBackgroundForced(true);
		alert.setNegativeButton(R.string.ok, new AccountUdfDialogListener(this));
		alert.create().show();
	}

	//event: a ride was not detected so prompt UDF
	@Override
	public final void onNoActiveJob() {
		Intent showAccountUDF = new Intent(fragment.context, AccountUDFActivity.class);
		showAccountUDF.putExtra("AccountUDFActivity.EXPECTED_RESULT", expectedResult);
		fragment.startActivityForResult(showAccountUDF, 100);
	}

	@Override
	public final void onError(String reason) {
		// A failed check is handled like a missing job, so the UDF screen still opens.
		Intent showAccountUDF = new Intent(fragment.context, AccountUDFActivity.class);
		showAccountUDF.putExtra("AccountUDFActivity.EXPECTED_RESULT", expectedResult);
		fragment.startActivityForResult(showAccountUDF, 100);
	}
}
