/*
 * Marker click handler that opens the clicked marker's info window. It returns true, which tells
 * the map the click is consumed, so the map's default marker behaviour does not run.
 */
package com.mivetix.iride.fragments;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerClickListener
  implements GoogleMap.OnMarkerClickListener
{
	/**
	 * The callback argument is not kept.
	 */
	MarkerClickListener(RideStatusMapReadyCallback callback)
	{
	}

	@Override
	public final boolean onMarkerClick(Marker marker)
	{
		marker.showInfoWindow();
	    return true;
	}
}
