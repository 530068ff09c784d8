/*
 * Orders FareItem objects by ascending priority: priorities 3 and 1 compare as 1, putting the
 * first after the second; equal priorities give 0. Other types throw on the cast.
 */
package com.mivetix.iride.activities;

import java.util.Comparator;

final class FareItemComparator implements Comparator {
	FareItemComparator(FareEstimateCallback fareEstimateCallback) {
	}

	@Override
	public final int compare(Object first, Object second) {
		
		FareItem firstItem = null, secondItem = null;
		
		firstItem = (FareItem)first;
		secondItem = (FareItem)second;
		
		return firstItem.priority == secondItem.priority ? 0
			: firstItem.priority > secondItem.priority ? 1 : -1;
	}
}
