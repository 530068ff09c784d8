/*
 * Builds one row per supported field into udf_container, each with a label and a control whose id
 * is the field id, and records the starting values in the static maps. UdfTextValidationWatcher,
 * UdfCheckboxTouchListener and UdfSpinnerSelectionListener get this activity and the field id.
 * UdfSubmitListener takes the submit button's clicks. The static maps are cleared at the start of
 * onCreate, so they hold one screen's fields at a time.
 */
package com.mivetix.iride.activities.udf;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.corporatetrans.omni.R;
import com.mivetix.iride.common.Dialogs;
import com.mivetix.iride.model.RuleOption;
import com.mivetix.iride.model.UserDefinedField;
import com.style.views.ViewStyler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The account's user-defined fields from the config: a text box, a check box or a drop-down each.
 * Submitting checks every value with the server; when none fails, the screen closes with the
 * result code it was given (AccountUDFActivity.EXPECTED_RESULT).
 */
public class AccountUDFActivity extends SherlockActivity {
	
	/**
	 * Keyed by field id. Each row holds a control whose id is the field id.
	 */
	static HashMap<Integer, View> udfViews = new HashMap<Integer, View>();
	/**
	 * Only fields that got a row, in config order.
	 */
	static List<UserDefinedField> udfFields = new ArrayList<UserDefinedField>();
	/**
	 * Every check box field starts here as false.
	 */
	static HashMap<Integer, Boolean> checkboxStates = new HashMap<Integer, Boolean>();
	/**
	 * onCreate puts nothing here; drop-down fields start with no entry.
	 */
	static HashMap<Integer, String> spinnerValues = new HashMap<Integer, String>();
	/**
	 * Starts with each text field's default value, as shown in its box.
	 */
	static HashMap<Integer, String> textValues = new HashMap<Integer, String>();
	
	/**
	 * Instance state, unlike the maps above, so it starts empty for each new screen.
	 */
	ArrayList<Integer> badUdfIds = new ArrayList<Integer>();
	/**
	 * Holds every field id at the start of a submit; a failed check takes its id out.
	 */
	LinkedList<Integer> validUdfIds = new LinkedList<Integer>();
	int validatedCount;
	int failedCount;
	/**
	 * Read from the intent in onCreate; 0 when the caller passed no such extra.
	 */
	int udfResultCode;
	Context context;
	
	/**
	 * True for any non-empty text, spaces only included.
	 */
	static boolean hasText(EditText editText) {
		return editText.getText().length() > 0;
	}
	
	/**
	 * Replaces the whole background, so the border drawable takes the place of the control's
	 * default background.
	 */
	void setFieldBorder(View view, int drawableRes) {
		view.setBackgroundResource(drawableRes);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_udf);
		
		View v = getLayoutInflater().inflate(R.layout.back_header, null);
		ImageButton b = (ImageButton) v.findViewById(R.id.btn_list);
		// Back leaves without a result, so the caller sees RESULT_CANCELED rather than
		// udfResultCode.
		b.setOnClickListener(new View.OnClickListener() {public void onClick(View button) {finish();}});
		
		udfResultCode = getIntent().getIntExtra("AccountUDFActivity.EXPECTED_RESULT", 0);
		context = this;
		
		// The maps are static and would still hold an earlier screen's entries without this;
		// validUdfIds belongs to the instance and needs no clearing.
		udfViews.clear();
		udfFields.clear();
		checkboxStates.clear();
		spinnerValues.clear();
		textValues.clear();
		LinearLayout container = (LinearLayout) findViewById(R.id.udf_container);
		// Config order is the row order on screen.
		for (UserDefinedField field : Dialogs.getUserDefinedFields()) {
			int id = field.getId();
			LinearLayout row = new LinearLayout(this);
			row.setOrientation(LinearLayout.VERTICAL);
			TextView label = new TextView(this);
			label.setText(field.getLabel());
			row.addView(label);
			// Display type 1 = TextBox, 2 = CheckBox, 4 = DropDown; other fields get no row.
			switch (field.getDisplayTypeId()) {
				case 1:
					EditText text = new EditText(this);
					text.setId(id);
					setFieldBorder(text, R.drawable.gt_border);
					// The default goes in before the watcher is added, so this setText does not
					// trigger validation.
					text.setText(field.getDefaultValue());
					// Taken from the box, not the field, so the map matches what is shown.
					textValues.put(id, text.getText().toString());
					text.addTextChangedListener(new UdfTextValidationWatcher(this, text, id, field));
					row.addView(text);
					break;
				case 2:
					ImageView check = new ImageView(this);
					check.setId(id);
					check.setImageResource(R.drawable.cb_hover_white);
					check.setColorFilter(getResources().getColor(R.color.gt_header_background_color));
					// Every check box starts unchecked, whatever the field's default value.
					checkboxStates.put(id, false);
					check.setOnTouchListener(new UdfCheckboxTouchListener(this, id, check));
					row.addView(check);
					break;
				case 4:
					ArrayList<String> shown = new ArrayList<String>();
					// A drop-down with no options gets an empty spinner instead of failing.
					if (field.getAttributeRule().getOptions() != null) {
						for (RuleOption option : field.getAttributeRule().getOptions()) {
							// Hidden options are left out, so spinner positions count shown
							// options only; the listener gets the same array to turn a position
							// back into its value.
							if (option.isDisplay()) {
								shown.add(option.getValue());
							}
						}
					}
					String[] options = shown.toArray(new String[shown.size()]);
					Spinner spinner = new Spinner(this);
					spinner.setId(id);
					spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, options));
					spinner.setOnItemSelectedListener(new UdfSpinnerSelectionListener(this, id, options));
					row.addView(spinner);
					break;
				default:
					// continue skips the bookkeeping below, so an unknown type leaves nothing in
					// the maps, the list or validUdfIds.
					continue;
			}
			udfFields.add(field);
			// The row is stored, not the control; the control is the row's second child and
			// carries the field id.
			udfViews.put(id, row);
			// A field id repeated in the config would appear twice here but only once in udfViews.
			validUdfIds.add(id);
			container.addView(row);
		}
		
		// Wired after the loop, so a submit sees every row.
		findViewById(R.id.buttonSubmit).setOnClickListener(new UdfSubmitListener(this));
		
		Dialogs.setupActionBar(getSupportActionBar(), v);
		// Runs after the rows are added, so they are styled too.
		ViewStyler.style((ViewGroup) getWindow().getDecorView());
	}
}
