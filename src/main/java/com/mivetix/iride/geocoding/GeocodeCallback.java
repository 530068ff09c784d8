/*
 * AddressLookup calls exactly one of these methods for each lookup that is not cancelled.
 */
package com.mivetix.iride.geocoding;

import android.location.Address;

import java.util.List;

/**
 * Outcome of an address lookup, on the main thread.
 */
public abstract class GeocodeCallback {

	/**
	 * At least one address was found
	 */
	public abstract void onAddressFound(List<Address> addresses);

	/**
	 * Gets the exception's message, or the text "null" when it had none.
	 */
	public abstract void onLookupFailed(String message);

	/**
	 * No address is known for the point
	 */
	public abstract void onLookupCleared();
}
