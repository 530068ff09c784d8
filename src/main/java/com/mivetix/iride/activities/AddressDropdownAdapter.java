package com.mivetix.iride.activities;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * Airline suggestions for the airline input. The server has already matched the names to the
 * typed text, so its filter keeps every one.
 */
final class AddressDropdownAdapter extends ArrayAdapter<String> {
	private final UpdateRideActivity activity;
	private final Filter filter = new KeepAllFilter();
	
	AddressDropdownAdapter(UpdateRideActivity activity, Context context, String[] airlines) {
		super(context, android.R.layout.simple_dropdown_item_1line, airlines);
		this.activity = activity;
	}

	@Override
	public final Filter getFilter() {
		return filter;
	}
	
	private final class KeepAllFilter extends Filter {
		@Override
		protected final FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			results.count = getCount();
			return results;
		}

		@Override
		protected final void publishResults(CharSequence constraint, FilterResults results) {
			notifyDataSetChanged();
		}

		/**
		 * Runs when a suggestion is chosen: the chosen name becomes the ride's airline, before the
		 * input's text changes to it.
		 */
		@Override
		public final CharSequence convertResultToString(Object resultValue) {
			activity.airline = (String) resultValue;
			return activity.airline;
		}
	}
}
