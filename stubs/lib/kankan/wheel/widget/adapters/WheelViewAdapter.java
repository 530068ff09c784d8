/*
 * Stand-in for kankan.wheel.widget.adapters.WheelViewAdapter of android-wheel (Yuri Kanivets),
 * which is not served. Only the members the wheel uses.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The library's interface also declares getEmptyItem and data-set observer methods.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	/** The view of the item at index, reusing convertView when it is not null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
