/*
 * Supplies the airline names for UpdateRideActivity's dropdown and handles the rider's choice. A
 * pick is stored as activity.airline, and the pending airlineSearch is dropped. Its filter leaves
 * the list unchanged and only refreshes it, so typing never hides a name the server sent.
 */
package com.mivetix.iride.activities;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * Airline suggestions for the airline input, and its item click. The server has already matched
 * the names to the typed text, so its filter keeps every one.
 */
final class AirlineDropdownAdapter extends ArrayAdapter<String> implements AdapterView.OnItemClickListener {
	private final UpdateRideActivity activity;
	private final Filter filter = new KeepAllFilter();
	
	AirlineDropdownAdapter(UpdateRideActivity activity, Context context, String[] airlines) {
		super(context, android.R.layout.simple_dropdown_item_1line, airlines);
		this.activity = activity;
	}

	/**
	 * The airline the rider picks becomes the ride's airline. The input's text has already changed
	 * to it, so the search that change started is dropped.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.airline = getItem(position);
		activity.airlineSearch = null;
	}

	@Override
	public final Filter getFilter() {
		return filter;
	}
	
	private final class KeepAllFilter extends Filter {
		@Override
		protected final FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Only the count is reported and values stays unset, so no entries are replaced or
			// removed.
			results.count = getCount();
			return results;
		}

		@Override
		protected final void publishResults(CharSequence constraint, FilterResults results) {
			// Redraws the current entries whatever the constraint was.
			notifyDataSetChanged();
		}
	}
}
