/*
 * Holds one fare charge's display name, amount and sort priority.
 */
package com.mivetix.iride.activities;

final class FareItem {
	
	String chargeName;
	double amount;
	int priority;
	
	FareItem(FareEstimateCallback fareEstimateCallback) {
	}	
}
