/*
 * Stand-in for kankan.wheel.widget.adapters.AbstractWheelTextAdapter of android-wheel (Yuri
 * Kanivets), which is not served. Each item is the item layout with the item's text in its text
 * view. Only the members the app calls.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	/**
	 * itemResource is the item layout; itemTextResource the id of its text view, or 0 when the
	 * layout is the text view itself.
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** The text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// For its TEXT_VIEW_ITEM_RESOURCE the library creates and styles a TextView itself;
			// this stub always inflates itemResourceId.
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = (itemTextResourceId == 0 && convertView instanceof TextView)
				? (TextView) convertView : (TextView) convertView.findViewById(itemTextResourceId);
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}
}
