package com.mivetix.iride.activities;

import java.util.Comparator;

final class FareItemComparator implements Comparator {
	FareItemComparator(FareEstimateCallback fareEstimateCallback) {
	}

	@Override
	public final int compare(Object item0, Object item1) {
		
		FareItem i0 = null, i1 = null;
		
		i0 = (FareItem)item0;
		i1 = (FareItem)item1;
		
		// Ascending priority. Ties return 0, and Collections.sort is stable, so tied rows keep
		// their response order.
		return i0.priority == i1.priority ? 0
			: i0.priority > i1.priority ? 1 : -1;
	}
}
