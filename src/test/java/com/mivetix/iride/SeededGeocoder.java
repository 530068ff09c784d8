/*
 * Stands in for the platform Geocoder under Robolectric, so that a test seeds addresses once and
 * every Geocoder the app creates answers from that one static list. A test builds addresses with
 * place and passes them to seed. Reverse lookups sort a copy of the list by straight-line distance
 * from the asked point, and name searches filter it by text and hand the result to the listener
 * before returning. The resetter empties the list between tests.
 */
package com.mivetix.iride;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Robolectric's ShadowGeocoder keeps its results per Geocoder, and the app makes a new Geocoder for
 * each lookup. This shadow keeps the places a test seeds for every Geocoder and answers a reverse
 * lookup with the seeded places nearest first. Use with @Config(shadows = SeededGeocoder.class).
 */
@Implements(Geocoder.class)
public class SeededGeocoder {

	private static final List<Address> places = new ArrayList<Address>();

	/** Seeds the places that reverse lookups answer with. */
	public static void seed(Address... seeded) {
		// Each call replaces the whole set, so places from an earlier seed never linger.
		places.clear();
		places.addAll(Arrays.asList(seeded));
	}

	public static Address place(String line, double latitude, double longitude) {
		Address address = new Address(Locale.US);
		address.setAddressLine(0, line);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		return address;
	}

	@Implementation
	protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
		// The copy is what gets sorted, so the seeded order stays as given; subList caps at the
		// list size, so asking for 5 of 3 places gives all 3, and asking for 0 gives an empty
		// list.
		List<Address> found = new ArrayList<Address>(places);
		found.sort((a, b) -> Float.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
		return found.subList(0, Math.min(maxResults, found.size()));
	}

	private static float distance(Address a, double latitude, double longitude) {
		float[] result = new float[1];
		Location.distanceBetween(a.getLatitude(), a.getLongitude(), latitude, longitude, result);
		return result[0];
	}

	/** A search by name (AddressActivity) answers with the seeded places whose address contains the text, any case. */
	@Implementation
	protected void getFromLocationName(String locationName, int maxResults, Geocoder.GeocodeListener listener) {
		List<Address> found = new ArrayList<Address>();
		for (Address place : places) {
			if (place.getAddressLine(0).toLowerCase(Locale.US).contains(locationName.toLowerCase(Locale.US))) {
				found.add(place);
			}
		}
		listener.onGeocode(found.subList(0, Math.min(maxResults, found.size())));
	}

	@Resetter
	public static void reset() {
		places.clear();
	}
}
