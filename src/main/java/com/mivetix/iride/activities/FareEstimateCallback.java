/*
 * Turns a fare estimate reply into the fare estimate screen's price table. A JSON object reply is
 * filtered into FareItem rows, sorted with FareItemComparator and inflated into the table under
 * the disclaimer text; a failed request shows a toast and closes the screen. Every reply path
 * dismisses the progress dialog.
 */
package com.mivetix.iride.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.payments.cards.validation.CardValidator;
import com.corporatetrans.omni.R;
import com.mivetix.iride.client.ApiCallback;
import com.mivetix.iride.common.Console;
import com.mivetix.iride.common.Dialogs;
import com.style.views.ViewStyler;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

final class FareEstimateCallback extends ApiCallback {
	private FareEstimateActivity activity;
	
	FareEstimateCallback(FareEstimateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		Console.wtf("FareEstimate", "data= " + data.toString());

		try {
			LayoutInflater inflater = LayoutInflater.from(activity.context);
			final JSONArray jsonArray = data
				.getJSONArray("VariablePricing");
			String disclaimerString = data.getString("Disclaimer");
			// Prefixes only when the word is missing, so "Fare may vary" becomes "Disclaimer: Fare
			// may vary" while "Disclaimer: x" stays as is.
			if (!disclaimerString.startsWith("Disclaimer")) {
				disclaimerString = "Disclaimer: ".concat(disclaimerString);
			}
			
			activity.disclaimerText.setText(disclaimerString);
			final int arrayLength = jsonArray.length();
			if (arrayLength > 0) {
				ArrayList<FareItem> rows_list = new ArrayList<FareItem>();

				for (int i = 0; i < arrayLength; i++) {
					JSONObject cur_obj = jsonArray.getJSONObject(i);
					Console.info("FareEstimate", cur_obj.toString());
					String cur_objstring = cur_obj.toString();
					String chargeName = cur_obj.getString("ChargeName");
					// Skipped: entries named Disclaimer, entries without an Amount key, and
					// entries whose amount is zero or less.
					if (!chargeName.equals("Disclaimer")) {
						FareItem current_price_item = new FareItem(this);						
						// The key is found by searching the entry's JSON text for Amount followed
						// by a quote and colon; a missing Priority or non-numeric Amount throws
						// into the catch below.
						if (cur_objstring.contains("Amount" + "\":")) {
							Console.debug("FareEstimate", "did find amount");
							
							current_price_item.chargeName = chargeName;
							current_price_item.amount = cur_obj.getDouble("Amount");
							current_price_item.priority = cur_obj.getInt("Priority");

							if (current_price_item.amount > 0) {
								rows_list.add(current_price_item);
							} else {
								Console.debug("FareEstimate",
									"found 0 amount for " + current_price_item.chargeName);
							}

							
						} else {
							Console.debug("FareEstimate", "didnt find amount");
						}

					}
				}

				// Ascending priority; equal priorities keep server order because Collections.sort
				// is stable.
				Collections.sort(rows_list, new FareItemComparator(this));

				TableLayout pricesLayout = (TableLayout) activity.findViewById(R.id.prices_layout);
				for (FareItem thisRow : rows_list) {
					String name = thisRow.chargeName;
					double pr = thisRow.amount;
					TableRow tr = (TableRow) inflater.inflate(
						R.layout.fare_estimete_row_layout, null);
					TextView tv = ((TextView) tr.findViewById(R.id.row_name));

					// Split camel case charge names into words
					name = name.replaceAll(
						"(?<=[A-Z])(?=[A-Z][a-z])|(?<=[^A-Z])(?=[A-Z])|(?<=[A-Za-z])(?=[^A-Za-z])",
						" ");
					// After the split above, "AirportFee2" reads "Airport Fee 2" and "GSTTax"
					// reads "GST Tax".
					tv.setText(name);
					tv = ((TextView) tr.findViewById(R.id.row_price));

					tv.setText(CardValidator.formatPrice(pr));
					pricesLayout.addView(tr);
				}
				// Shown whenever the array has entries, even when every entry was filtered out.
				activity.pricesContainer.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any JSON or view exception lands here; unlike onFailure, the screen stays open.
			Dialogs.showToast(activity.context, "Cannot estimate fare");
		}

		ViewStyler.style(activity.pricesContainer);
		Dialogs.dismissProgress("FEA2");
	}

	@Override
	public void onSuccess(JSONArray data) {
		Dialogs.dismissProgress("FEA4");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		Dialogs.dismissProgress("FEA onFin");
	}

	@Override
	public void onFailure(final String errorString) {
		// On a failed request the toast is followed by finishing the estimate screen.
		Dialogs.showToast(activity.context, "Cannot estimate fare");
		Dialogs.dismissProgress("FEA3");
		activity.finish();
	}
}
